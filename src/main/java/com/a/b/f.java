/*
 * Plain settings for one platform: its id, its ad id string and its time limit.
 */
package com.a.b;

/**
 * 广告平台配置
 */
public class f {
    public int platId;
    public String adIdVals;
    /**
     * 请求时限，毫秒
     */
    public int timeOut;
}
