/*
 * Fetches one GlideUrl over OkHttp and hands Glide the body as a stream. loadData copies the URL's
 * headers into a request, runs it synchronously, and wraps the body with its declared length.
 * cleanup later closes both the stream and the body.
 */
package com.welderia.imo.helper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl glideUrl;
    private InputStream stream;
    /**
     * Holds the body rather than the whole Response, because the body is what cleanup must close.
     */
    private ResponseBody response;


    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    public InputStream loadStream(Priority priority) throws IOException {
        Request.Builder useDef = new Request.Builder().url(glideUrl.toStringUrl());
        Iterator keyIter = glideUrl.getHeaders().entrySet().iterator();
        while (keyIter.hasNext()) {
            Map.Entry<String, String> headers = (Map.Entry<String, String>) keyIter.next();
            useDef.addHeader(headers.getKey(), headers.getValue());
        }
        Request request = useDef.build();
        // execute blocks until the response arrives, so this must not run on the main thread.
        Response response = client.newCall(request).execute();
        // Stored before the status check, so cleanup can still close the body after the
        // IOException below is thrown.
        this.response = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }
        long contentLength = this.response.contentLength();
        stream = ContentLengthInputStream.obtain(this.response.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {

        }
        if (response != null) {
            response.close();
        }
    }

    @Override
    public String getId() {
        // The URL's cache key identifies this fetch, so requests for the same key share cached
        // results.
        return glideUrl.getCacheKey();
    }

    @Override
    public void cancel() {

    }

    @Override
    public InputStream loadData(Priority priority) throws IOException {
        return loadStream(priority);
    }
}
