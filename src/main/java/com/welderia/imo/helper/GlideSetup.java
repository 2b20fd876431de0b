package com.welderia.imo.helper;

import com.bumptech.glide.g_2;
import com.welderia.imo.application.MyApplication;

import java.io.InputStream;

import okhttp3.y;

public class GlideSetup {
    public static void registerLoader() {
        g_2.a(MyApplication.Companion.getRetrofit2()).a(com.bumptech.glide.load.c.d.class, InputStream.class, new OkHttpModelLoader.Factory(createHttpClient()));
    }


    // Client with the platform's default certificate and hostname checks
    public static y createHttpClient() {
        return new y.a_2().a();
    }
}
