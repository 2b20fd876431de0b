/*
 * Callbacks for the user's OTC orders: one pair delivers a list of OTCOrderListEntity, the other a
 * single order's OTCOrderDetailEntity, each with an error path.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OTCOrderDetailEntity;
import com.welderia.imo.entity.OTCOrderListEntity;

import java.util.List;

public interface MyOrderListView {

    void MyOrderListSuccess(String msg, HttpResult<List<OTCOrderListEntity>> result);
    void MyOrderListError(Throwable e);

    void MyOrderDetailSuccess(String msg, HttpResult<OTCOrderDetailEntity> result);
    void MyOrderDetailError(Throwable e);

}
