/*
 * Callbacks delivering the list of phone area codes as TelAreaEntity items, or the request error.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TelAreaEntity;

import java.util.List;

/**
 * 获取区号
 */
public interface TelAreaView {

    void AreaSuccess(String msg, HttpResult<List<TelAreaEntity>> result);
    void AreaError(Throwable e);

}
