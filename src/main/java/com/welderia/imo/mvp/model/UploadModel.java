/*
 * Uploads a file named by a path. Unlike the other models it takes no map or body and builds its
 * own request body.
 */
package com.welderia.imo.mvp.model;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.UploadEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

public class UploadModel {

    /**
     * The path is not checked here. Only the path reaches the request, so no extra fields can be
     * attached through this method.
     */
    public void upload(String path, BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<UploadEntity>> settingsHttpResultObserver) {
        // buildMultipartBody gets null, the fixed string "upload-file" and the path, and its
        // result is the only argument to uploadImg. The outcome goes through
        // settingsHttpResultObserver as HttpResult<UploadEntity>.
        HttpHelper
                .subscribeUntilDestroy(MyApplication.Companion
                        .getRetrofit2().getRetrofit()
                        .create(ImoApi.class).uploadImg(
                                HttpHelper.buildMultipartBody(null, "upload-file", path)),
                        lifecycleSubject, settingsHttpResultObserver);
    }

}
