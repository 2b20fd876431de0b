/*
 * Callbacks delivering the user's subscriptions as a list of MyIMOEntity, or the request error.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.MyIMOEntity;

import java.util.List;

/**
 * 我的申购
 */
public interface MySubscriptionView {

    void MyIMOListSuccess(String msg, HttpResult<List<MyIMOEntity>> result);
    void MyIMOListError(Throwable e);

}
