/*
 * Callbacks for orders: the list request and the detail request both deliver OrderDetailEntity
 * data, as a list or as a single item.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OrderDetailEntity;

import java.util.List;

public interface OrderListView {

    void OrderListSuccess(String msg, HttpResult<List<OrderDetailEntity>> result);
    void OrderListError(Throwable e);

    void OrderDetailSuccess(String msg, HttpResult<OrderDetailEntity> result);
    void OrderDetailError(Throwable e);

}
