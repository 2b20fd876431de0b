/*
 * Callbacks delivering the user's own flash exchange records as a list of MyFlashExEntity, or an
 * error.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.MyFlashExEntity;

import java.util.List;

/**
 * 我的闪兑
 */
public interface MyFlashExView {

    void ListSuccess(String msg, HttpResult<List<MyFlashExEntity>> result);
    void ListError(Throwable e);

}
