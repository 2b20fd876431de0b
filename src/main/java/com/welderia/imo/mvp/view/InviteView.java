/*
 * Callbacks for invitations; the list success callback carries one InvitationEntity2 rather than a
 * list.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InvitationEntity2;

/**
 * 邀请
 */
public interface InviteView {

    void InvitationListSuccess(String msg, HttpResult<InvitationEntity2> result);
    void InvitationListError(Throwable e);

}
