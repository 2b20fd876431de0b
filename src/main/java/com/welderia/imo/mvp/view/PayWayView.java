/*
 * Callbacks for payment methods: one pair delivers the list of PayWayListEntity, the other reports
 * changing a method's status, each with an error path.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PayWayListEntity;

import java.util.List;

/**
 * 支付方式
 */
public interface PayWayView {

    void PayWayListSuccess(String msg, HttpResult<List<PayWayListEntity>> result);
    void PayWayListError(Throwable e);

    void ModifyPayWayStatusSuccess(String msg, HttpResult<Object> result);
    void ModifyPayWayStatusError(Throwable e);

}
