/*
 * Callbacks reporting success or failure of an IMO subscription purchase.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;

/**
 * imo 认购
 */
public interface IMOBuyView {

    void IMOBuySuccess(String msg, HttpResult<Object> result);
    void IMOBuyError(Throwable e);

}
