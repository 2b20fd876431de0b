/*
 * Builds one Retrofit instance from settings gathered in its Builder. That instance uses an OkHttp
 * client with the given TLS setup, timeout, body logging switch and one optional extra
 * interceptor, plus Gson conversion and RxJava2 call adapters. Services are then created from it.
 */
package com.welderia.library.net

import android.util.Log
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RetrofitFactory private constructor(builder: Builder) {

    val retrofit: Retrofit

    init {
        // One timeout value, in seconds, applies to connecting, reading and writing; the default
        // of 30 gives 30 seconds each.
        val okBuilder = OkHttpClient.Builder()
            .sslSocketFactory(builder.getSslSocketFactory(), builder.getTrustManager())
            .connectTimeout(builder.getTimeout(), TimeUnit.SECONDS)
            .readTimeout(builder.getTimeout(), TimeUnit.SECONDS)
            .writeTimeout(builder.getTimeout(), TimeUnit.SECONDS)
        // The logging interceptor is always installed; with logging off its level is NONE, so it
        // logs nothing.
        okBuilder.addInterceptor(HttpLoggingInterceptor(LogPrinter).setLevel(if (builder.isLogEnabled()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE))
        // Added after the logger, so the logger sees the request before this interceptor changes
        // it and the response after it returns.
        builder.getInterceptor()?.let(okBuilder::addInterceptor)

        // Retrofit parses the base URL here, so setBaseUrl needs a valid URL before build.
        retrofit = Retrofit.Builder()
            .baseUrl(builder.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okBuilder.build())
            .build()
    }

    fun <T> createService(clazz: Class<T>): T = retrofit.create(clazz)

    /**
     * Sends every log line at error level under the RetrofitFactory tag.
     */
    private object LogPrinter : HttpLoggingInterceptor.Logger {
        override fun log(s: String) {
            Log.e("RetrofitFactory", s)
        }
    }

    class Builder {
        private var interceptor: Interceptor? = null
        private var baseUrl: String = ""
        private var timeout: Long = 30
        private var logEnabled: Boolean = false
        /**
         * Each new Builder creates its socket factory and trust manager through SslHelper; no
         * setter replaces them.
         */
        private var sslSocketFactory: SSLSocketFactory = SslHelper.createSocketFactory()
        private var trustManager: X509TrustManager = SslHelper.createTrustManager()

        fun getBaseUrl(): String = baseUrl
        fun getTimeout(): Long = timeout
        fun isLogEnabled(): Boolean = logEnabled
        fun getSslSocketFactory(): SSLSocketFactory = sslSocketFactory
        fun getTrustManager(): X509TrustManager = trustManager
        fun getInterceptor(): Interceptor? = interceptor

        fun setBaseUrl(url: String): Builder {
            this.baseUrl = url
            return this
        }

        fun setTimeout(timeout: Long): Builder {
            this.timeout = timeout
            return this
        }

        fun setLogEnabled(logEnabled: Boolean): Builder {
            this.logEnabled = logEnabled
            return this
        }

        fun setInterceptor(interceptor: Interceptor): Builder {
            this.interceptor = interceptor
            return this
        }

        /**
         * Every build() call creates a new OkHttpClient and a new Retrofit instance.
         */
        fun build(): RetrofitFactory = RetrofitFactory(this)
    }
}
