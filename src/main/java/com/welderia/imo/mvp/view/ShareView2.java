/*
 * Callbacks for the poster download alone, delivering a ShareUrlEntity or the request error.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.ShareUrlEntity;

/**
 * 分享
 */
public interface ShareView2 {

    void DownloadPosterSuccess(String msg, HttpResult<ShareUrlEntity> result);
    void DownloadPosterError(Throwable e);

}
