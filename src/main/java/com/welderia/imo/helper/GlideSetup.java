/*
 * Routes Glide's GlideUrl loads through OkHttp by registering an OkHttpModelLoader factory built
 * around a client from createHttpClient. registerLoader needs the application instance to exist
 * already.
 */
package com.welderia.imo.helper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.welderia.imo.application.MyApplication;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class GlideSetup {
    public static void registerLoader() {
        Glide.get(MyApplication.Companion.getInstance()).register(GlideUrl.class, InputStream.class, new OkHttpModelLoader.Factory(createHttpClient()));
    }


    // Client with the platform's default certificate and hostname checks
    public static OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder().build();
    }
}
