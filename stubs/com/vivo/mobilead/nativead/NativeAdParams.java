package com.vivo.mobilead.nativead;

/**
 * Stand-in for the vivo ads SDK: the parameters of a native ad request.
 */
public class NativeAdParams {
    String positionId;

    public static class Builder {
        private String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            NativeAdParams params = new NativeAdParams();
            params.positionId = positionId;
            return params;
        }
    }
}
