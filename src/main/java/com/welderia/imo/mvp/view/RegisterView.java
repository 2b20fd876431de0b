/*
 * Callbacks reporting whether a registration request succeeded or failed.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;

public interface RegisterView {

    void RegisterSuccess(String msg, HttpResult<Object> result);
    void RegisterError(Throwable e);

}
