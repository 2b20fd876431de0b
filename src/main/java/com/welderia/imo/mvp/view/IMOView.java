/*
 * Callbacks for the IMO screen, one success and error pair per request: the list of IMO entries,
 * one entry's detail, the attention data as an IMOAttentionEntity, and a list of banner entries.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.IMOAttentionEntity;
import com.welderia.imo.entity.IMOBannerEntity;
import com.welderia.imo.entity.IMOEntity;

import java.util.List;

/**
 * imo
 */
public interface IMOView {

    void IMOListSuccess(String msg, HttpResult<List<IMOEntity>> result);
    void IMOListError(Throwable e);

    void IMODetailSuccess(String msg, HttpResult<IMOEntity> result);
    void IMODetailError(Throwable e);

    void IMOAttentionSuccess(String msg, HttpResult<IMOAttentionEntity> result);
    void IMOAttentionError(Throwable e);

    void IMOBannerSuccess(String msg, HttpResult<List<IMOBannerEntity>> result);
    void IMOBannerError(Throwable e);

}
