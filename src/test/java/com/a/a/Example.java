/*
 * Runs one full request against the adapter under Robolectric and prints every callback and
 * content entry. It stores one ad in VivoNativeAd.ADS whose image URLs point at a local TestHost,
 * and builds the adapter through the factory. It then idles the main looper until the listener
 * sets ads or failed. On success it prints each content key, printing a TextView's text instead of
 * the view. It then reports the container as shown and taps it, so the show and click callbacks
 * print too.
 */
package com.a.a;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Plays the app: asks the vivo adapter for a native ad, shows it and taps it, printing what it
 * hears. Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example implements com.a.e.e {
    private List<f> ads;
    private boolean failed;

    @Test
    public void run() throws Exception {
        // Sends Robolectric's captured log to stdout. The next line enables DEBUG for the logging
        // tag; without it LogDByDebug prints nothing.
        ShadowLog.stream = System.out;
        ShadowLog.setLoggable(com.a.h.c.TAG, Log.DEBUG);
        TestHost host = new TestHost();
        NativeResponse ad = new NativeResponse();
        ad.title = "Example game";
        ad.desc = "A game to try";
        ad.imgUrl = Collections.singletonList(host.url("/img.png"));
        ad.iconUrl = host.url("/icon.png");
        ad.adMarkText = "广告";
        // The ad is stored under 456, the second id in adIdVals below. XTest's expected messages
        // show that requests look up this position.
        VivoNativeAd.ADS.put("456", Collections.singletonList(ad));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.a.b.f config = new com.a.b.f();
        config.platId = x.ADPLAT_ID;
        config.adIdVals = "123,456";
        config.timeOut = 5000;
        e adapter = new com.a.b.a_2().createAdapter(activity, config, this);
        System.out.println("request started: " + adapter.requestAd(1));
        // Volley answers on its own threads, so the main looper has to be pumped here. If no
        // result arrives within ten seconds, both fields stay unset and nothing is printed.
        TestHost.idleUntil(() -> ads != null || failed);
        if (ads != null) {
            Map<String, Object> content = ads.get(0).getContent();
            for (Map.Entry<String, Object> entry : content.entrySet()) {
                Object value = entry.getValue();
                System.out.println(entry.getKey() + " = " + (value instanceof TextView ? ((TextView) value).getText() : value));
            }
            View view = (View) content.get("parent_view");
            ads.get(0).onShowedView(view);
            // This tap runs the click listener set on the container; XTest expects it to reach
            // onClickAd once.
            view.performClick();
        }
        host.stop();
    }

    @Override
    public void onRequestAdSuccess(List<f> listAdsData) {
        ads = listAdsData;
        System.out.println("ad received: " + listAdsData.size());
    }

    @Override
    public void onRequestAdFailed(String error) {
        failed = true;
        System.out.println("ad failed: " + error);
    }

    @Override
    public void onClickAd() {
        System.out.println("ad clicked");
    }

    @Override
    public void onShowAd() {
        System.out.println("ad shown");
    }
}
