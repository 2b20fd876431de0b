/*
 * Callbacks for sharing: the share URL and poster download requests both deliver a ShareUrlEntity,
 * and the poster list request delivers a list of strings, each with an error path.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.ShareUrlEntity;

import java.util.List;

/**
 * 分享
 */
public interface ShareView {

    void ShareUrlSuccess(String msg, HttpResult<ShareUrlEntity> result);
    void ShareUrlError(Throwable e);

    void DownloadPosterSuccess(String msg, HttpResult<ShareUrlEntity> result);
    void DownloadPosterError(Throwable e);

    void PosterListSuccess(String msg, HttpResult<List<String>> result);
    void PosterListError(Throwable e);

}
