/*
 * Tests the adapter that the factory returns for x.ADPLAT_ID. Each test puts ads into
 * VivoNativeAd.ADS, serves their images from a fresh TestHost and records every listener callback
 * in fields. The tests then assert on the content map keys and views, on refused starts and
 * failure messages, and on the view changes made at show time. They also check click forwarding, a
 * single timeout and the debug log lines.
 */
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pdragon.ad.FeedAdsType;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XTest implements com.a.e.e {
    /**
     * A new host is created for each test. tearDown stops it, which also releases any request
     * waiting on slow.png.
     */
    private TestHost host;
    private Activity activity;
    private List<f> ads;
    /**
     * Kept as a list so tests can check both the number and the order of failure messages.
     */
    private final List<String> fails = new ArrayList<String>();
    private int clicks;
    private int shows;

    @Before
    public void setUp() throws Exception {
        host = new TestHost();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ADS is static and shared by every test, so it is cleared to keep one test's ads out of
        // the next.
        VivoNativeAd.ADS.clear();
        ShadowLog.setLoggable(com.a.h.c.TAG, Log.DEBUG);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Stores one ad under position 456 and returns it, so a test can set adType, adLogo or
     * adMarkText before requesting.
     */
    private NativeResponse putAd(String img, String icon) {
        NativeResponse ad = new NativeResponse();
        ad.title = "title";
        ad.desc = "desc";
        ad.imgUrl = Collections.singletonList(host.url(img));
        ad.iconUrl = host.url(icon);
        VivoNativeAd.ADS.put("456", Collections.singletonList(ad));
        return ad;
    }

    /**
     * Builds a new config and adapter on every call with a 5000 ms limit. It returns only whether
     * the start was accepted, not the outcome.
     */
    private boolean request(Context context, String adIdVals) {
        com.a.b.f config = new com.a.b.f();
        config.platId = x.ADPLAT_ID;
        config.adIdVals = adIdVals;
        config.timeOut = 5000;
        return new com.a.b.a_2().createAdapter(context, config, this).requestAd(1);
    }

    /**
     * Fails the test if the start is refused. If only failures arrive, ads stays null and
     * ads.get(0) throws, which also fails the test.
     */
    private Map<String, Object> load() throws InterruptedException {
        assertTrue(request(activity, "123,456"));
        TestHost.idleUntil(() -> ads != null || !fails.isEmpty());
        return ads.get(0).getContent();
    }

    /**
     * Unwraps an ImageView's BitmapDrawable; it returns null when the drawable holds no bitmap.
     */
    private static Bitmap bitmap(Object imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    @Test
    public void requestGivesTheAdBuiltInTheContainer() throws Exception {
        // With adType 1 the button label is expected to be 打开. iconFailureStillGivesTheAd, which
        // keeps the default 0, expects 下载 instead.
        putAd("/img.png", "/icon.png").adType = 1;
        Map<String, Object> content = load();
        VivoNativeAdContainer container = (VivoNativeAdContainer) content.get("parent_view");
        FrameLayout media = (FrameLayout) content.get("media_view");
        assertEquals(container, media.getParent());
        assertNotNull(bitmap(media.getChildAt(0)));
        assertNotNull(bitmap(content.get("icon_view")));
        assertEquals("打开", ((Button) content.get("active_view")).getText().toString());
        assertEquals("打开", content.get("click_button_txt"));
        assertEquals("title", ((TextView) content.get("title_view")).getText().toString());
        assertEquals("desc", ((TextView) content.get("subtitle_view")).getText().toString());
        assertEquals("admob", content.get("ration_name"));
        assertEquals("admob", content.get("company"));
        assertEquals(FeedAdsType.DATA_VIEW_ADMOB, content.get("type"));
        assertEquals(1, ads.size());
        // Idles past the 5000 ms limit to show that the success cancelled the timer; a late
        // timeout would have added to fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, fails.size());
    }

    @Test
    public void refusesBadIdsAndContexts() throws Exception {
        putAd("/img.png", "/icon.png");
        // Each of these is expected to be refused: a single id, an empty second part and an empty
        // first part.
        for (String adIdVals : Arrays.asList("123", "123,", ",456")) {
            assertFalse(adIdVals, request(activity, adIdVals));
        }
        // A null context and a finished activity are also expected to be refused.
        assertFalse(request(null, "123,456"));
        activity.finish();
        assertFalse(request(activity, "123,456"));
        // Idles past the limit to show that refused starts leave no timer behind and call no
        // listener method.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(ads);
        assertEquals(0, fails.size());
    }

    @Test
    public void reportsAFailedRequest() throws Exception {
        // Three requests, three failure paths. The first finds no entry in ADS; the second gets an
        // empty list; the third gets an ad whose image path lacks .png, so TestHost answers 404.
        assertTrue(request(activity, "123,456"));
        VivoNativeAd.ADS.put("456", Collections.<NativeResponse>emptyList());
        assertTrue(request(activity, "123,456"));
        putAd("/missing", "/icon.png");
        assertTrue(request(activity, "123,456"));
        // The first two failures come from synchronous loadAd calls and the third from an image
        // request, which fixes the order asserted next.
        TestHost.idleUntil(() -> fails.size() == 3);
        assertEquals(Arrays.asList("no ad for position 456", " request failed", " 网络图片请求失败"), fails);
        assertNull(ads);
    }

    @Test
    public void iconFailureStillGivesTheAd() throws Exception {
        // The icon path returns 404, yet the ad is still expected. The icon view should hold a
        // drawable without a bitmap, and the button should show the adType 0 label.
        putAd("/img.png", "/missing");
        Map<String, Object> content = load();
        assertNull(bitmap(content.get("icon_view")));
        assertEquals("下载", ((Button) content.get("active_view")).getText().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void showPutsTheBitmapLogoOnTheView() throws Exception {
        Bitmap logo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        putAd("/img.png", "/icon.png").adLogo = logo;
        FrameLayout view = (FrameLayout) load().get("parent_view");
        ads.get(0).onShowedView(view);
        // The logo is expected to be the last child, the one added by onShowedView.
        ImageView logoView = (ImageView) view.getChildAt(view.getChildCount() - 1);
        assertEquals(logo, bitmap(logoView));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) logoView.getLayoutParams();
        assertEquals(50, params.width);
        assertEquals(20, params.height);
        assertEquals(Gravity.END | Gravity.BOTTOM, params.gravity);
        assertEquals(40, params.rightMargin);
        assertEquals(20, params.bottomMargin);
        assertEquals(1, shows);
    }

    @Test
    public void showPutsTheMarkTextWithoutABitmapLogoElseNothing() throws Exception {
        putAd("/img.png", "/icon.png").adMarkText = "广告";
        FrameLayout view = (FrameLayout) load().get("parent_view");
        int children = view.getChildCount();
        ads.get(0).onShowedView(view);
        // Index children is the first child added by the show, since the count was taken just
        // before it.
        TextView mark = (TextView) view.getChildAt(children);
        assertEquals("广告", mark.getText().toString());
        assertEquals(0xFFB4B4B4, mark.getCurrentTextColor());
        // getTextSize reports pixels, so 9 holds at Robolectric's default mdpi density.
        assertEquals(9f, mark.getTextSize(), 0.01f);

        // Clearing ads makes the next load wait for the second request's answer instead of
        // returning the first list.
        ads = null;
        putAd("/img.png", "/icon.png");
        view = (FrameLayout) load().get("parent_view");
        children = view.getChildCount();
        ads.get(0).onShowedView(view);
        // Without a logo bitmap or mark text, the show adds no child. Both shows still reach
        // onShowAd, giving 2.
        assertEquals(children, view.getChildCount());
        assertEquals(2, shows);
    }

    @Test
    public void aTapOnTheContainerIsAClick() throws Exception {
        putAd("/img.png", "/icon.png");
        FrameLayout view = (FrameLayout) load().get("parent_view");
        ads.get(0).onShowedView(view);
        // performClick runs the container's click listener, which reports to the request's
        // NativeAdListener. The test expects that report to reach onClickAd once.
        view.performClick();
        assertEquals(1, clicks);
    }

    @Test
    public void timesOutOnceAndDropsTheLateImage() throws Exception {
        // slow.png is held until hold counts down, so the image cannot arrive before the timer
        // fires.
        putAd("/slow.png", "/icon.png");
        assertTrue(request(activity, "123,456"));
        // 5000 ms is exactly the configured limit, which lets the timeout fire once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(Collections.singletonList(" request time out"), fails);
        // The log line is compared whole, prefix and spacing included.
        assertTrue(logLines().contains("633------Vivo Native requestTimeOut"));
        host.hold.countDown();
        // ads is expected to stay null, so this wait runs its full ten seconds, giving the
        // released image time to arrive.
        TestHost.idleUntil(() -> ads != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(ads);
        // Still one failure: the late image produced neither a success nor a second failure.
        assertEquals(1, fails.size());
    }

    @Test
    public void logsEachStepTaggedWithThePlatformId() throws Exception {
        putAd("/img.png", "/icon.png");
        load();
        // Both messages are matched exactly, including the doubled and trailing spaces.
        assertTrue(logLines().contains("633------Vivo Native  pid : 456"));
        assertTrue(logLines().contains("633------Vivo Native  请求成功   "));
    }

    /**
     * Collects the message text of every entry logged under TAG.
     */
    private static List<String> logLines() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(com.a.h.c.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * The listener callbacks only record what arrived; the tests assert on these fields
     * afterwards.
     */
    @Override
    public void onRequestAdSuccess(List<f> listAdsData) {
        ads = listAdsData;
    }

    @Override
    public void onRequestAdFailed(String error) {
        fails.add(error);
    }

    @Override
    public void onClickAd() {
        clicks++;
    }

    @Override
    public void onShowAd() {
        shows++;
    }
}
