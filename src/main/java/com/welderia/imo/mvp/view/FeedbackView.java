/*
 * Callbacks for help and feedback: one pair reports submitting feedback, the other delivers a list
 * of help entries, each with an error path.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HelpEntity;
import com.welderia.imo.entity.HttpResult;

import java.util.List;

/**
 * 帮助反馈
 */
public interface FeedbackView {

    void FeedbackSuccess(String msg, HttpResult<Object> result);
    void FeedbackError(Throwable e);

    void HelpListSuccess(String msg, HttpResult<List<HelpEntity>> result);
    void HelpListError(Throwable e);

}
