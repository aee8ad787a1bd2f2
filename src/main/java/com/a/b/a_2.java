/*
 * Maps a config's platId to an adapter. Only x.ADPLAT_ID is recognised; any other id yields null.
 */
package com.a.b;

import android.content.Context;

import com.a.a.x;

/**
 * 广告平台工厂
 */
public class a_2 {
    public com.a.a.e createAdapter(Context context, f adPlatConfig, com.a.e.e adListener) {
        if (adPlatConfig.platId == x.ADPLAT_ID) {
            return new x(context, adPlatConfig, this, adListener);
        }
        return null;
    }
}
