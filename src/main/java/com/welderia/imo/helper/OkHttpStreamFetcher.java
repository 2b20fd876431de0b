package com.welderia.imo.helper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ab;
import okhttp3.ad;
import okhttp3.ae;
import okhttp3.y;

public class OkHttpStreamFetcher implements com.bumptech.glide.load.a.c {
    private final y client;
    private final com.bumptech.glide.load.c.d glideUrl;
    private InputStream stream;
    private ae response;


    public OkHttpStreamFetcher(y client, com.bumptech.glide.load.c.d glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    public InputStream loadStream(com.bumptech.glide.i priority) throws IOException {
        ab.a_2 useDef = new ab.a_2().a(glideUrl.b());
        Iterator keyIter = glideUrl.c().entrySet().iterator();
        while (keyIter.hasNext()) {
            Map.Entry<String, String> headers = (Map.Entry<String, String>) keyIter.next();
            useDef.b(headers.getKey(), headers.getValue());
        }
        ab request = useDef.a();
        ad response = client.a(request).b();
        this.response = response.h();
        if (!response.d()) {
            throw new IOException("Request failed with code: " + response.c());
        }
        long contentLength = this.response.contentLength();
        stream = com.bumptech.glide.h.b_2.a(this.response.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void a() {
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
    public String b() {
        return glideUrl.d();
    }

    @Override
    public void c() {

    }

    @Override
    public Object a(com.bumptech.glide.i priority) throws IOException {
        return loadStream(priority);
    }
}
