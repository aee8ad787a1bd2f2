package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vivo ads SDK: a native ad request. It answers with the ads that
 * whoever runs it put into ADS for the request's position id, or with onNoAD when there are none.
 */
public class VivoNativeAd {
    public static final Map<String, List<NativeResponse>> ADS = new HashMap<String, List<NativeResponse>>();
    private NativeAdParams params;
    private NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        List<NativeResponse> ads = ADS.get(params.positionId);
        if (ads == null) {
            listener.onNoAD(new AdError("no ad for position " + params.positionId));
            return;
        }
        for (NativeResponse ad : ads) {
            ad.listener = listener;
        }
        listener.onADLoaded(ads);
    }
}
