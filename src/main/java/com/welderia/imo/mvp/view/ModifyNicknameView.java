/*
 * Callbacks reporting whether changing the nickname succeeded or failed.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;

/**
 * 修改昵称
 */
public interface ModifyNicknameView {

    void ModifyNicknameSuccess(String msg, HttpResult<Object> result);
    void ModifyNicknameError(Throwable e);

}
