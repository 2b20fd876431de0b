/*
 * Callbacks reporting whether changing the avatar succeeded or failed.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;

/**
 * 修改头像
 */
public interface ModifyAvatarView {

    void ModifyAvatarSuccess(String msg, HttpResult<Object> result);
    void ModifyAvatarError(Throwable e);

}
