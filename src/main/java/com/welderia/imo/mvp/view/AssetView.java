/*
 * Callbacks for an asset screen, delivering either a list of tokens or one token's detail, each
 * with success and error paths.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TokenEntity;

import java.util.List;

/**
 * 资产
 */
public interface AssetView {

    void AssetListSuccess(String msg, HttpResult<List<TokenEntity>> result);
    void AssetListError(Throwable e);

    void AssetDetailSuccess(String msg, HttpResult<TokenEntity> result);
    void AssetDetailError(Throwable e);
}
