/*
 * View callbacks for a version-log request: success gets a list of UpdateEntity, failure a
 * Throwable.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.UpdateEntity;

import java.util.List;

public interface VersionLogView {

    void VersionLogSuccess(String successFlag, HttpResult<List<UpdateEntity>> Result);

    void VersionLogError(Throwable e);
}
