/*
 * Helpers for issuing requests. One subscribes an Observable so that it stops when the supplied
 * lifecycle subject reaches DESTROY. The other builds a multipart form body from text fields and
 * an optional image file.
 */
package com.welderia.imo.net;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.welderia.library.net.LifecycleState;

import io.reactivex.Observable;

import java.io.File;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * HTTP请求辅助类
 */
public class HttpHelper {

    /**
     * 订阅observable 到监听器里面
     *
     * @param observable          被观察者
     * @param lifecycleSubject    生命周期
     * @param httpResultObserver  结果观察者
     */
    public static <T> void subscribeUntilDestroy(Observable<T> observable, io.reactivex.subjects.BehaviorSubject<LifecycleState> lifecycleSubject, HttpResultObserver<T> httpResultObserver) {
        observable.compose(RxLifecycle.bindUntilEvent(lifecycleSubject, LifecycleState.DESTROY))
                .subscribe(httpResultObserver);
    }

    /**
     * fileName is the form field name of the file part, while the part's filename comes from the
     * file path itself. A null params map or an empty filePath leaves those parts out, so both may
     * be absent.
     */
    public static RequestBody buildMultipartBody(ArrayMap<String, String> params, String fileName, String filePath) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params !=null){
            Set<String> keys = params.keySet();
            for (String key : keys) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        if(!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            builder.addFormDataPart(fileName, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        return builder.build();
    }

}
