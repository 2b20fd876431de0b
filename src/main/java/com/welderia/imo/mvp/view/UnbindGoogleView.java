/*
 * View callbacks for the success result or error of an unbind request.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;

public interface UnbindGoogleView {
    void UnbindSuccess(String successFlag, HttpResult<Object> Result);

    void UnbindError(Throwable e);
}
