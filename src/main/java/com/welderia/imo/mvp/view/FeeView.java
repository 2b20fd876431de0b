/*
 * Callbacks delivering fee rate data as a FeeEntity, or the error of that request.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.FeeEntity;
import com.welderia.imo.entity.HttpResult;

/**
 * 费率
 */
public interface FeeView {

    void FeeSuccess(String msg, HttpResult<FeeEntity> result);
    void FeeError(Throwable e);

}
