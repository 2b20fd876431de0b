/*
 * Callbacks for the user's own page, one success and error pair per request: fetching the invite
 * code, logging out with an untyped payload, and loading the MineEntity data.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.MineEntity;

/**
 * 我的
 */
public interface MineView {

    void InviteCodeSuccess(String msg, HttpResult<InviteCodeEntity> result);
    void InviteCodeError(Throwable e);

    void LogoutSuccess(String msg, HttpResult<Object> result);
    void LogoutError(Throwable e);

    void MineSuccess(String msg, HttpResult<MineEntity> result);
    void MineError(Throwable e);

}
