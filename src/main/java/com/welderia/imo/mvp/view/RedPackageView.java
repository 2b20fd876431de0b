/*
 * Callbacks delivering red packet data as a RedPackageEntity, or the request error.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.RedPackageEntity;

/**
 * 红包
 */
public interface RedPackageView {

    void RedPackageSuccess(String msg, HttpResult<RedPackageEntity> result);
    void RedPackageError(Throwable e);

}
