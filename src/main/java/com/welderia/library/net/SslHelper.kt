package com.welderia.library.net

import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

object SslHelper {

    fun createSocketFactory(): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("TLS")
        // null selects the platform's default trust managers, so server certificates are verified
        sslContext.init(null, null, SecureRandom())
        return sslContext.socketFactory
    }
}
