/*
 * View callbacks pairing success and error for two requests: a Jpush call with an untyped
 * HttpResult, and an update request returning an UpdateEntity.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.UpdateEntity;

public interface UpdateView {

    void JpushSuccess(String successFlag, HttpResult<Object> Result);

    void JpushError(Throwable e);

    void UpdateSuccess(String successFlag, HttpResult<UpdateEntity> Result);

    void UpdateError(Throwable e);
}
