package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * Stand-in for the vivo ads SDK: the answers to a native ad request.
 */
public interface NativeAdListener {
    void onNoAD(AdError adError);

    void onADLoaded(List<NativeResponse> ads);

    void onClick(NativeResponse response);
}
