package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * Stand-in for the vivo ads SDK: one native ad, filled in by whoever runs the stand-in.
 */
public class NativeResponse {
    public String title;
    public String desc;
    public List<String> imgUrl;
    public String iconUrl;
    public int adType;
    public Bitmap adLogo;
    public String adMarkText;
    public NativeAdListener listener;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getAdType() {
        return adType;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public String getAdMarkText() {
        return adMarkText;
    }

    /**
     * A tap on the container is reported to the listener of the request that gave this ad.
     */
    public void registerView(VivoNativeAdContainer container, View adLogoView, View clickView) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NativeResponse.this);
            }
        });
    }
}
