/*
 * Plugs OkHttp into Glide. The Factory gives every loader it builds one client, and each loader
 * creates an OkHttpStreamFetcher per request. All fetches from one factory therefore share that
 * client's connection pool.
 */
package com.welderia.imo.helper;

import android.content.Context;

import java.io.InputStream;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import okhttp3.OkHttpClient;

public class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpModelLoader(OkHttpClient client) {
        this.client = client;
    }


    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return new OkHttpStreamFetcher(client , model);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static volatile OkHttpClient sharedClient;
        private OkHttpClient client;

        /**
         * Creates one process-wide client lazily with double-checked locking. The volatile field
         * makes the finished client visible to other threads.
         */
        private static OkHttpClient getSharedClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        sharedClient = new OkHttpClient();
                    }
                }
            }
            return sharedClient;
        }

        /**
         * The no-argument constructor shares that client across factories, while GlideSetup passes
         * its own client instead.
         */
        public Factory() {
            this(getSharedClient());
        }

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new OkHttpModelLoader(client);
        }
        @Override
        public void teardown() {

        }
    }
}
