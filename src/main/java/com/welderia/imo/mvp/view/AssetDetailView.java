/*
 * Callbacks for an asset detail screen, each pair receiving the success or error outcome of one
 * request: the token detail, a record list, a single record's detail, and a receive request that
 * returns a ReceiveEntity.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.ReceiveEntity;
import com.welderia.imo.entity.RecordEntity;
import com.welderia.imo.entity.TokenEntity;

import java.util.List;

/**
 * 资产详情
 */
public interface AssetDetailView {

    void AssetDetailSuccess(String msg, HttpResult<TokenEntity> result);
    void AssetDetailError(Throwable e);

    void RecordListSuccess(String msg, HttpResult<List<RecordEntity>> result);
    void RecordListError(Throwable e);

    void RecordDetailSuccess(String msg, HttpResult<RecordEntity> result);
    void RecordDetailError(Throwable e);

    void ReceiveSuccess(String msg, HttpResult<ReceiveEntity> result);
    void ReceiveError(Throwable e);

}
