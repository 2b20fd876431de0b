/*
 * Callbacks delivering rate data as a RatesEntity, or the request error.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.RatesEntity;

public interface RateView {

    void RateSuccess(String msg, HttpResult<RatesEntity> result);
    void RateError(Throwable e);

}
