/*
 * Adds the stored token to each outgoing request and, when the response header marks the body as
 * encrypted, decrypts the body with the key saved under that response's request id.
 */
package com.welderia.imo.net

import android.text.TextUtils
import com.welderia.imo.helper.AppConstants
import com.welderia.imo.helper.CryptoUtils
import com.welderia.imo.helper.PreferenceStore
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class AccessKeyInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
            .addHeader(
                "x-access-key",
                PreferenceStore.getValue("TOKEN", "") as String
            )
            .build()
        val response = chain.proceed(newRequest)
        val headerValue: String? = response.header("x-safe-body")
        val requestId = response.header("x-safe-request-id")
        val responseBody = response.body()!!
        // string() consumes the body, so the response is rebuilt from this text at the end.
        var bodyString = responseBody.string()
        try {
            if (!TextUtils.isEmpty(headerValue) && headerValue == "1") {
                // Each key is used once and then removed; with no stored key the body passes
                // through unchanged.
                val aesKey = AppConstants.extras[requestId]
                if (!TextUtils.isEmpty(aesKey)) {
                    val encryptKey = aesKey!!
                    bodyString = CryptoUtils.aesDecrypt(bodyString, encryptKey)
                    AppConstants.extras.remove(requestId)
                }
            }
        } catch (e: Exception) {
            // On a decryption error the body is returned as it was received.
            e.printStackTrace()
        }
        return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), bodyString)).build()
    }

}
