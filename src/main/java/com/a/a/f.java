/*
 * Carries one native ad to the app. It holds a content map that an adapter filled and a listener.
 * The app's show, click and remove reports are passed to that listener with the same view.
 */
package com.a.a;

import android.view.View;

import java.util.Map;

/**
 * 交给应用的一条原生广告
 */
public class f {
    public interface a_2 {
        void onShowNativeAd(View nativeAdView);

        void onClickNativeAd(View nativeAdView);

        void onRemoveNativeAd(View nativeAdView);
    }

    private a_2 nativeAdsInfoListener;
    /**
     * Null until setContent is called. getContent returns this same map, so the app reads exactly
     * the keys the adapter put there.
     */
    private Map<String, Object> content;

    public f(a_2 nativeAdsInfoListener) {
        this.nativeAdsInfoListener = nativeAdsInfoListener;
    }

    public void setContent(Map<String, Object> content) {
        this.content = content;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public void onShowedView(View view) {
        nativeAdsInfoListener.onShowNativeAd(view);
    }

    public void onClickView(View view) {
        nativeAdsInfoListener.onClickNativeAd(view);
    }

    public void onRemoveView(View view) {
        nativeAdsInfoListener.onRemoveNativeAd(view);
    }
}
