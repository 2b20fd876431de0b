/*
 * View callbacks for an upload: success gets a flag and an UploadEntity result, failure a
 * Throwable.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.UploadEntity;

public interface UploadView {

    void UploadSuccess(String successFlag, HttpResult<UploadEntity> Result);

    void UploadError(Throwable e);
}
