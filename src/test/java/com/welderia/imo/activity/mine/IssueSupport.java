package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.welderia.imo.helper.PreferenceStore;

/**
 * What the tests of issue 14 (invitations, notices, settings) share: signing in another account
 * with the backend directly, coins sent from the demo account, and the items a list holds.
 */
abstract class IssueSupport extends MineSupport {

    /** Signs in with the backend directly and keeps the token, as the login screen does. */
    protected static void signIn(String email, String password) {
        JsonObject data = api("v1/auth/login", "passport", email, "password", password).getAsJsonObject("data");
        PreferenceStore.saveValue("TOKEN", data.get("access_key").getAsString());
    }

    /** The demo account sends USDT to the account signed in with this e-mail, which stays signed in. */
    protected static void sendUsdt(String email, String amount) {
        signIn(email, PASSWORD);
        String address = api("v1/asset/receive", "cid", 3).getAsJsonObject("data").get("address").getAsString();
        signIn("demo@imo.example", "demo1234");
        assertEquals(0, api("v1/asset/send", "cid", 3, "amount", amount, "to_address", address,
                "pay_code", "123456").get("code").getAsInt());
        signIn(email, PASSWORD);
    }

    /** Waits for the app to start a screen of this class (after a backend answer), skipping others. */
    protected static Intent awaitStarted(Class<?> screen) {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The items a list holds (a footer not counted). */
    @SuppressWarnings("unchecked")
    protected static int items(RecyclerView list) {
        return ((BaseQuickAdapter<Object, ?>) list.getAdapter()).getData().size();
    }
}
