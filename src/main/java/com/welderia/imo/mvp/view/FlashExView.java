/*
 * Callbacks for flash exchange, covering three requests with a success and an error each: the list
 * of exchange entries, the exchange itself with an untyped payload, and the exchange order detail.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.ExEntity;
import com.welderia.imo.entity.ExOrderEntity;
import com.welderia.imo.entity.HttpResult;

import java.util.List;

/**
 * 闪兑
 */
public interface FlashExView {

    void ExListSuccess(String msg, HttpResult<List<ExEntity>> result);
    void ExListError(Throwable e);

    void ExchangeSuccess(String msg, HttpResult<Object> result);
    void ExchangeError(Throwable e);

    void ExOrderSuccess(String msg, HttpResult<ExOrderEntity> result);
    void ExOrderError(Throwable e);

}
