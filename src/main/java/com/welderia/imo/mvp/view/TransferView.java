/*
 * Callbacks for transfers: one pair delivers a list of PlatformEntity, the other reports the
 * transfer itself, each with an error path.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PlatformEntity;

import java.util.List;

/**
 * 划转
 */
public interface TransferView {

    void PlatformListSuccess(String msg, HttpResult<List<PlatformEntity>> result);
    void PlatformListError(Throwable e);

    void TransferSuccess(String msg, HttpResult<Object> result);
    void TransferError(Throwable e);

}
