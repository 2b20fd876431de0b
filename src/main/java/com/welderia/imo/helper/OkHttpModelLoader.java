package com.welderia.imo.helper;

import android.content.Context;

import java.io.InputStream;

import okhttp3.y;

public class OkHttpModelLoader implements com.bumptech.glide.load.c.l<com.bumptech.glide.load.c.d, InputStream> {
    private final y client;

    public OkHttpModelLoader(y client) {
        this.client = client;
    }


    @Override
    public com.bumptech.glide.load.a.c<InputStream> a(com.bumptech.glide.load.c.d model, int width, int height) {
        return new OkHttpStreamFetcher(client , model);
    }

    public static class Factory implements com.bumptech.glide.load.c.m<com.bumptech.glide.load.c.d, InputStream> {
        private static volatile y sharedClient;
        private y client;

        private static y getSharedClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        sharedClient = new y();
                    }
                }
            }
            return sharedClient;
        }

        public Factory() {
            this(getSharedClient());
        }

        public Factory(y client) {
            this.client = client;
        }

        @Override
        public com.bumptech.glide.load.c.l<com.bumptech.glide.load.c.d, InputStream> a(Context context, com.bumptech.glide.load.c.c multiFactory) {
            return new OkHttpModelLoader(client);
        }
        @Override
        public void a() {

        }
    }
}
