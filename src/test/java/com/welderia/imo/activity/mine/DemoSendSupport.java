package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * What the invitation, notice and settings tests share: coins sent from the demo
 * account, and the items a list holds.
 */
abstract class DemoSendSupport extends MineSupport {

    /** The demo account sends USDT to the account signed in with this e-mail, which stays signed in. */
    protected static void sendUsdt(String email, String amount) {
        signIn(email, PASSWORD);
        String address = api("v1/asset/receive", "cid", 3).getAsJsonObject("data").get("address").getAsString();
        signIn("demo@imo.example", "demo1234");
        assertEquals(0, api("v1/asset/send", "cid", 3, "amount", amount, "to_address", address,
                "pay_code", "123456").get("code").getAsInt());
        signIn(email, PASSWORD);
    }

    /** The items a list holds (a footer not counted). */
    @SuppressWarnings("unchecked")
    protected static int items(RecyclerView list) {
        return ((BaseQuickAdapter<Object, ?>) list.getAdapter()).getData().size();
    }
}
