/*
 * Callbacks a screen implements to receive the result or error of an appeal request.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;

/**
 * 申诉
 */
public interface AppealView {

    void AppealSuccess(String msg, HttpResult<Object> result);
    void AppealError(Throwable e);

}
