/*
 * Callbacks for the OTC screen: one pair delivers a list of OTCTokenEntity, the other attention
 * data as an OTCAttentionEntity, each with an error path.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OTCAttentionEntity;
import com.welderia.imo.entity.OTCTokenEntity;

import java.util.List;

/**
 * otc
 */
public interface OTCView {

    void OTCTokenListSuccess(String msg, HttpResult<List<OTCTokenEntity>> result);
    void OTCTokenListError(Throwable e);

    void OTCAttentionSuccess(String msg, HttpResult<OTCAttentionEntity> result);
    void OTCAttentionError(Throwable e);

}
