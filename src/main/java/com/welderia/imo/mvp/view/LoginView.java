/*
 * Callbacks delivering the LoginEntity from a login request, or the error if it fails.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.LoginEntity;

public interface LoginView {

    void LoginSuccess(String msg, HttpResult<LoginEntity> result);
    void LoginError(Throwable e);

}
