/*
 * Turns a platform adapter's request into one outcome for the app's listener, with a time limit.
 * requestAd posts a timeout on the main looper for the configured number of milliseconds and then
 * calls the subclass's startRequestAd. The subclass reports back through notifyRequestAdSuccess or
 * notifyRequestAdFail, and each of these cancels the timer. If the timer fires first, isTimeOut is
 * set, the subclass's requestTimeOut runs and the listener is told the request failed. finish
 * cancels the timer and asks the subclass to clear its cache.
 */
package com.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * 广告平台适配器基类
 */
public abstract class e {
    protected Context ctx;
    protected com.a.b.f adPlatConfig;
    protected com.a.b.a_2 adPlatFactory;
    protected com.a.e.e adListener;
    /**
     * Cleared at the start of each requestAd and set only by the timer. It is protected, so
     * subclasses can read it.
     */
    protected boolean isTimeOut = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            requestTimeOut();
            adListener.onRequestAdFailed(" request time out");
        }
    };

    public e(Context context, com.a.b.f adPlatConfig, com.a.b.a_2 adPlatFactory, com.a.e.e adListener) {
        this.ctx = context;
        this.adPlatConfig = adPlatConfig;
        this.adPlatFactory = adPlatFactory;
        this.adListener = adListener;
    }

    /**
     * 发起请求，超过配置的时限没有结果则超时
     */
    public boolean requestAd(int adNum) {
        isTimeOut = false;
        // The timer is posted before startRequestAd, so a subclass that reports synchronously
        // finds it already queued and removes it. Posted afterwards, it would outlive the answer.
        // With timeOut 5000 it fires on the main looper 5 s later.
        handler.postDelayed(timeOutRunnable, adPlatConfig.timeOut);
        if (!startRequestAd(adNum)) {
            // A refused start calls no listener method; the caller learns of it only through the
            // false return.
            handler.removeCallbacks(timeOutRunnable);
            return false;
        }
        return true;
    }

    public abstract boolean startRequestAd(int adNum);

    public abstract void requestTimeOut();

    public abstract void onFinishClearCache();

    /**
     * Neither notify method checks isTimeOut. They only cancel a timer that is still pending.
     */
    public void notifyRequestAdSuccess(List<f> listAdsData) {
        handler.removeCallbacks(timeOutRunnable);
        adListener.onRequestAdSuccess(listAdsData);
    }

    public void notifyRequestAdFail(String error) {
        handler.removeCallbacks(timeOutRunnable);
        adListener.onRequestAdFailed(error);
    }

    public void notifyClickAd() {
        adListener.onClickAd();
    }

    public void notifyShowAd() {
        adListener.onShowAd();
    }

    public void finish() {
        handler.removeCallbacks(timeOutRunnable);
        onFinishClearCache();
    }
}
