/*
 * Callbacks through which adapters report a request's outcome and the later show and click events.
 */
package com.a.e;

import com.a.a.f;

import java.util.List;

/**
 * 应用的广告回调
 */
public interface e {
    void onRequestAdSuccess(List<f> listAdsData);

    void onRequestAdFailed(String error);

    void onClickAd();

    void onShowAd();
}
