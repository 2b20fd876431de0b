package com.welderia.imo.entity;

import java.util.List;

/**
 * One page of the user's team from v1/user/my-team2, with the total count.
 */
public class InvitationEntity2 {
    private int total;
    private List<InvitationEntity> list;

    public int getTotal() {
        return total;
    }

    public List<InvitationEntity> getList() {
        return list;
    }
}
