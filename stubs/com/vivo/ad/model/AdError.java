package com.vivo.ad.model;

/**
 * Stand-in for the vivo ads SDK: why no ad was given.
 */
public class AdError {
    private String errorMsg;

    public AdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
