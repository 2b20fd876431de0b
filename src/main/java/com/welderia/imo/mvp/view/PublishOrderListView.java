/*
 * Callbacks for the published orders screen: one pair delivers a list of PublishOrderListEntity,
 * the other reports cancelling a published order.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PublishOrderListEntity;

import java.util.List;

public interface PublishOrderListView {

    void PublishOrderListSuccess(String msg, HttpResult<List<PublishOrderListEntity>> result);
    void PublishOrderListError(Throwable e);

    void PublishOrderCancelSuccess(String msg, HttpResult<Object> result);
    void PublishOrderCancelError(Throwable e);

}
