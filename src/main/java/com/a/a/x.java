/*
 * Loads one vivo native ad, downloads its images through Volley, builds a view tree from them and
 * reports it upward as a one-item list. startRequestAd reads the app and position ids from the
 * config and posts the SDK load onto the UI thread. mNativeAdListener keeps the first returned ad
 * and fetches its main image. If that succeeds, reQuestIcon fetches the optional icon, and
 * initView runs once the bitmaps it needs are in hand. Each asynchronous callback does nothing
 * once isTimeOut is set or the Activity is finishing, and ctx must be an Activity because it is
 * cast to one throughout.
 */
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.pdragon.ad.FeedAdsType;
import com.pdragon.common.UserApp;
import com.pdragon.common.utils.CommonUtil;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * vivo原生广告
 *
 */
public class x extends e{
    /**
     * 广告平台ID
     */
    public static final int ADPLAT_ID = 633;
    /**
     * Prefix for log messages; log rebuilds it from the config's platId on every call, so
     * ADPLAT_ID only seeds the first value.
     */
    private static String TAG = ADPLAT_ID + "------Vivo Native ";
    /**
     * Set by the main-image response and read by initView; a null response ends the request as a
     * failure.
     */
    private Bitmap mImgBitmap = null;
    /**
     * Stays null when the ad has no icon URL or the icon request fails, and initView then shows an
     * empty icon view.
     */
    private Bitmap mIconBitmap = null;
    private boolean isRequsetSuccess = false;
    /**
     * Holds the first ad of the latest load; initView and the show callback both read it.
     */
    private NativeResponse mNativeResponse;
    /**
     * Set in startRequestAd before the load is posted, because the listener's image requests are
     * queued through it.
     */
    private VolleySingleton singleton;
    public x(Context context, com.a.b.f adPlatConfig, com.a.b.a_2 adPlatFactory, com.a.e.e adListener) {
        super(context, adPlatConfig, adPlatFactory, adListener);
    }

    @Override
    public boolean startRequestAd(int adNum) {
        log("广告开始");
        //判断输入的ID是否合法

        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            return false;
        }
        final String appid = split[0];
        final String posid = split[1];
        log(" appid : " + appid);
        log(" pid : " + posid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(posid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        singleton = VolleySingleton.getInstance(UserApp.curApp());

        //在UI线程发起广告请求
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    isRequsetSuccess = false;
                    // Only posid reaches the SDK here; appid is used only for logging and the
                    // emptiness check.
                    NativeAdParams.Builder builder = new NativeAdParams.Builder(posid);
                    WeakReference<VivoNativeAd> mNativeAd = new WeakReference<VivoNativeAd>(new VivoNativeAd((Activity) ctx, builder.build(), mNativeAdListener));
                    mNativeAd.get().loadAd();
                    log(" mNativeAd.loadAd ");
                } catch (Exception e) {
                    // A thrown exception is only logged here and is not passed to
                    // notifyRequestAdFail.
                    log("Exception e : " + e);
                }
            }
        });

        return true;
    }

    private NativeAdListener mNativeAdListener = new NativeAdListener() {

        @Override
        public void onNoAD(AdError adError) {
            // The same guard recurs in every callback, so late results after a timeout or a closed
            // Activity are dropped silently.
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                return;
            }
            log(" onADError paramAdError : " + adError.toString());
            notifyRequestAdFail(adError.getErrorMsg());
        }

        @Override
        public void onADLoaded(List<NativeResponse> ads) {
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                return;
            }
            // A null or empty batch is a failure; when several ads arrive, only index 0 is used.
            if(ads == null || ads.size() == 0){
                log(" ad is null request failed" );
                notifyRequestAdFail(" request failed");
                return;
            }
            mNativeResponse = ads.get(0);
            if(mNativeResponse == null){
                log(" ref is null" );
                notifyRequestAdFail(" request failed");
                return;
            }

            // Takes the first image URL, or null when the list is missing or empty.
            final String imgUrl;
            if (mNativeResponse.getImgUrl() != null && mNativeResponse.getImgUrl().size() > 0) {
                imgUrl = mNativeResponse.getImgUrl().get(0);
            } else {
                imgUrl = null;
            }
            final String iconUrl = mNativeResponse.getIconUrl();
            log(" 请求成功 " + " imgUrl : "  + imgUrl);
            log(" 请求成功 " + " iconUrl : "  + iconUrl);
            if (!TextUtils.isEmpty(imgUrl)) {
                // Width and height 0 ask Volley to decode at full size, and RGB_565 uses 2 bytes
                // per pixel, so a 1280x720 image takes 1,843,200 bytes.
                ImageRequest imgRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                            return;
                        }
                        log(" onResponse Img bitmap : " + response);
                        mImgBitmap = response;
                        if(mImgBitmap != null) {
                            // The icon is optional, so without an icon URL the view is built from
                            // the main image alone.
                            if (!TextUtils.isEmpty(iconUrl)) {
                                reQuestIcon(iconUrl);
                            } else {
                                initView();
                            }
                        } else {
                            notifyRequestAdFail(" 网络图片请求失败" );
                        }

                    }

                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                            return;
                        }
                        log(" 网络图片请求失败");
                        notifyRequestAdFail(" 网络图片请求失败" );
                    }
                });
                singleton.addToRequestQueue(imgRequest);
            } else {
                // A missing main image fails the whole request, even when an icon URL exists.
                notifyRequestAdFail(" 网络图片请求失败");
            }
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            log(" 点击广告 ");
            notifyClickAd();
        }
    };

    /**
     * Both the success and the error path end in initView, so an icon failure never fails the ad.
     */
    private void reQuestIcon(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageRequest iconRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                        return;
                    }
                    log(" onResponse Icon bitmap : " + response);
                    mIconBitmap = response;
                    initView();
                }

            }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                        return;
                    }
                    log(" Icon  请求失败");
                    initView();
                }
            });
            singleton.addToRequestQueue(iconRequest);
        }
    }

    /**
     * Adds the image frame, icon, button, title and description to one container, then registers
     * that container with the SDK response.
     */
    private void initView() {

        VivoNativeAdContainer vivoNativeAdContainer = new VivoNativeAdContainer(ctx);

        FrameLayout frameLayout = new FrameLayout(ctx);

        ImageView imgView = new ImageView(ctx);
        imgView.setImageBitmap(mImgBitmap);
        frameLayout.addView(imgView);

        vivoNativeAdContainer.addView(frameLayout);
        ImageView iconView = new ImageView(ctx);
        iconView.setImageBitmap(mIconBitmap);
        vivoNativeAdContainer.addView(iconView);

        Button button = new Button(ctx);
        String buttonText = "下载";
        if (mNativeResponse.getAdType() == 1) {
            buttonText = "打开";
        }
        button.setText(buttonText);
        // A non-clickable button lets taps fall through to the container.
        button.setClickable(false);
        vivoNativeAdContainer.addView(button);

        TextView title = new TextView(ctx);
        title.setText(mNativeResponse.getTitle());
        vivoNativeAdContainer.addView(title);

        TextView desc = new TextView(ctx);
        desc.setText(mNativeResponse.getDesc());
        FrameLayout.LayoutParams descViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        vivoNativeAdContainer.addView(desc, descViewLayoutParams);

        mNativeResponse.registerView(vivoNativeAdContainer, null, null);
        log(" mINativeAdData.getTitle() : " + mNativeResponse.getTitle());
        log(" mINativeAdData.getDesc() : " + mNativeResponse.getDesc());

        log(" 请求成功   ");
        // The consumer looks up the views by these keys; media_view is the FrameLayout holding the
        // main image, not the container.
        Map<String, Object> nativeMap = new HashMap<String, Object>();
        nativeMap.put("ration_name", "admob");
        nativeMap.put("company", "admob");
        nativeMap.put("parent_view", vivoNativeAdContainer);
        nativeMap.put("media_view", frameLayout);
        nativeMap.put("active_view", button);
        nativeMap.put("icon_view", iconView);
        nativeMap.put("title_view", title);
        nativeMap.put("subtitle_view", desc);
        String click = "下载";
        if (mNativeResponse.getAdType() == 1) {
            click = "打开";
        }
        nativeMap.put("click_button_txt", click);
        nativeMap.put("type", FeedAdsType.DATA_VIEW_ADMOB);

        List<f> listAdsData = new ArrayList<f>();
        f nativeAdsData = new f(new f.a_2() {
            @Override
            public void onShowNativeAd(View nativeAdView) {
                log("DAUNativeAdsInfoListener onShowNativeAd : ");
                // nativeAdView is cast to FrameLayout in addLogoView, so the shown view must be
                // one.
                addLogoView(nativeAdView, mNativeResponse);

                notifyShowAd();
            }

            @Override
            public void onClickNativeAd(View nativeAdView) {
                log("DAUNativeAdsInfoListener onClickNativeAd : ");
            }

            @Override
            public void onRemoveNativeAd(View nativeAdView) {
            }
        });
        nativeAdsData.setContent(nativeMap);

        listAdsData.add(nativeAdsData);
        // The list always holds exactly one entry.
        notifyRequestAdSuccess(listAdsData);

    }

    @Override
    public void onFinishClearCache() {
        // Call this only after the last request, because startRequestAd hands this field to
        // VivoNativeAd.
        if (mNativeAdListener != null) {
            mNativeAdListener = null;
        }
    }

    @Override
    public void requestTimeOut() {
        // Pending callbacks check isTimeOut and exit early after this point.
        log("requestTimeOut");
        finish();
    }

    /**
     * log日志
     */
    private void log(String msg){
        TAG = adPlatConfig.platId + "------Vivo Native ";
        com.a.h.c.LogDByDebug(TAG + msg);
    }

    /**
     * Prefers the SDK logo bitmap and falls back to the ad-mark text. With neither, nothing is
     * added.
     */
    private void addLogoView(View contentView, NativeResponse nativeResponse) {
        // 广告标识
        if (nativeResponse.getAdLogo() != null) {
            ImageView iv_logo = new ImageView(ctx);
            iv_logo.setImageBitmap(nativeResponse.getAdLogo());
            // The logo is 25 by 10 dp, set 20 dp from the end edge and 10 dp from the bottom, and
            // the text mark uses the same margins.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CommonUtil.dip2px(ctx,25), CommonUtil.dip2px(ctx,10));
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            layoutParams.setMargins(0, 0, CommonUtil.dip2px(ctx,20), CommonUtil.dip2px(ctx,10));
            FrameLayout frameLayout = (FrameLayout) contentView;
            frameLayout.addView(iv_logo, layoutParams);
            log("iv_logo has added into view");
        } else if (!TextUtils.isEmpty(nativeResponse.getAdMarkText())) {
            TextView tv_logo = new TextView(ctx);
            tv_logo.setTextColor(Color.rgb(180, 180, 180));
            // Light gray text at 9 sp, because setTextSize without a unit is taken in sp.
            tv_logo.setTextSize(9.0f);
            tv_logo.setText(nativeResponse.getAdMarkText());
            FrameLayout.LayoutParams txtLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            txtLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            txtLayoutParams.setMargins(0, 0, CommonUtil.dip2px(ctx,20), CommonUtil.dip2px(ctx,10));
            FrameLayout frameLayout = (FrameLayout) contentView;
            frameLayout.addView(tv_logo, txtLayoutParams);
            log("tv_logo has added into view!");
        }
    }
}
