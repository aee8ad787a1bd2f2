/*
 * Holds one lazily created Volley request queue for the whole process. getInstance is
 * synchronized, so concurrent first calls still build a single instance. The queue is built with
 * the application context, so no activity is kept alive by it.
 */
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.Volley;

/**
 * 应用唯一的Volley请求队列
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        requestQueue.add(req);
    }
}
