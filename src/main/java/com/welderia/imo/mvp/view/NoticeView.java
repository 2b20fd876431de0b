/*
 * Callbacks for messages, with a success and error pair for each of five requests: the notice
 * count as a NoticeCountEntity, the system notice list, marking system notices read, the
 * transaction notice list, and marking transaction notices read.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.NoticeCountEntity;
import com.welderia.imo.entity.SysNoticeEntity;
import com.welderia.imo.entity.TransNoticeEntity;

import java.util.List;

/**
 * 消息
 */
public interface NoticeView {

    void NoticeCountSuccess(String msg, HttpResult<NoticeCountEntity> result);
    void NoticeCountError(Throwable e);

    void SysListSuccess(String msg, HttpResult<List<SysNoticeEntity>> result);
    void SysListError(Throwable e);

    void SysSetReadSuccess(String msg, HttpResult<Object> result);
    void SysSetReadError(Throwable e);

    void TransListSuccess(String msg, HttpResult<List<TransNoticeEntity>> result);
    void TransListError(Throwable e);

    void TransSetReadSuccess(String msg, HttpResult<Object> result);
    void TransSetReadError(Throwable e);

}
