/*
 * Application entry point that, at process start, sets up image loading, locale, crash reporting
 * and shake-to-feedback, and lazily holds one shared Retrofit client that uses the access-key
 * interceptor.
 */
package com.welderia.imo.application

import androidx.multidex.MultiDexApplication
import com.pgyersdk.crash.PgyCrashManager
import com.pgyersdk.feedback.PgyerFeedbackManager
import com.welderia.imo.helper.CrashHandler
import com.welderia.imo.helper.GlideSetup
import com.welderia.imo.helper.LocaleManager
import com.welderia.imo.net.AccessKeyInterceptor
import com.welderia.library.net.RetrofitFactory
import kotlin.properties.Delegates

class MyApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // Assigned first so the helpers set up below, and any later code, can reach the
        // application; reading instance before this throws IllegalStateException.
        instance = this
        GlideSetup.registerLoader()
        LocaleManager.initialize(instance)
        PgyCrashManager.register()
        PgyCrashManager.setIsIgnoreDefaultHander(true)
        CrashHandler.getInstance().init(instance)
        PgyerFeedbackManager.PgyerFeedbackBuilder()
            .setShakeInvoke(true)
            .setDisplayType(PgyerFeedbackManager.TYPE.ACTIVITY_TYPE)
            .builder()
            .register()
    }

    companion object {

        var instance: MyApplication by Delegates.notNull()

        /**
         * Built once, on the first getRetrofit2 call; the imo.baseUrl system property overrides
         * the base URL, otherwise the default is used.
         */
        private val retrofit by lazy {
            RetrofitFactory.Builder()
                .setBaseUrl(System.getProperty("imo.baseUrl", "https://service.example/"))
                .setInterceptor(AccessKeyInterceptor())
                .setLogEnabled(false)
                .setTimeout(30)
                .build()
        }

        fun getRetrofit2(): RetrofitFactory = retrofit
    }
}
