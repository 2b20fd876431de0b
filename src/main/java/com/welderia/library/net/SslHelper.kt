package com.welderia.library.net

import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SslHelper {

    fun createSocketFactory(): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("TLS")
        // null selects the platform's default trust managers, so server certificates are verified
        sslContext.init(null, null, SecureRandom())
        return sslContext.socketFactory
    }

    /**
     * The platform's default trust manager, the one createSocketFactory's context verifies with.
     */
    fun createTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }
}
