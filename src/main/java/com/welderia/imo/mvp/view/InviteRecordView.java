/*
 * Callbacks delivering a list of invitation record entries, or the error if that request fails.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InvitationRecordEntity;

import java.util.List;

/**
 * 邀请记录
 */
public interface InviteRecordView {

    void InvitationRecordListSuccess(String msg, HttpResult<List<InvitationRecordEntity>> result);
    void InvitationRecordListError(Throwable e);

}
