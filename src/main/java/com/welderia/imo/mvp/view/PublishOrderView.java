/*
 * Callbacks delivering the PublishOrderEntity returned when an order is published, or the error.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PublishOrderEntity;

public interface PublishOrderView {

    void PublishOrderSuccess(String msg, HttpResult<PublishOrderEntity> result);
    void PublishOrderError(Throwable e);

}
