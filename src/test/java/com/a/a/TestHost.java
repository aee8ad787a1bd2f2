package com.a.a;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's side for the example and the tests: serves small PNGs made at run time on 127.0.0.1
 * (paths ending in .png, others 404; /slow.png only once hold is counted down), and idles the main
 * looper while Volley answers from its own threads.
 */
public class TestHost {
    public final CountDownLatch hold = new CountDownLatch(1);
    private final HttpServer server;

    public TestHost() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = new byte[0];
            if (path.endsWith(".png")) {
                if (path.equals("/slow.png")) {
                    try {
                        hold.await();
                    } catch (InterruptedException ignored) {
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
                body = png.toByteArray();
            }
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        hold.countDown();
        server.stop(0);
    }

    /**
     * Runs the main looper until done holds, or for at most ten seconds.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
