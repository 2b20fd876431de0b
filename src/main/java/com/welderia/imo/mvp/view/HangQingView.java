/*
 * Callbacks for this view: the notice request delivers a single TokenEntity and the currency list
 * request a list of HQEntity, each with an error path.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HQEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TokenEntity;

import java.util.List;

/**
 * 行情
 */
public interface HangQingView {

    void HQNoticeSuccess(String msg, HttpResult<TokenEntity> result);
    void HQNoticeError(Throwable e);

    void HQCurrencyListSuccess(String msg, HttpResult<List<HQEntity>> result);
    void HQCurrencyListError(Throwable e);

}
