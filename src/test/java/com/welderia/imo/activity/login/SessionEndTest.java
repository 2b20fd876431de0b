/*
 * Tests of what happens when the server ends a session. Each of the codes 101 to 104 shows its own
 * toast and clears the stored token. HttpResultObserver still passes the result on to onSuccess,
 * and several session ends in a row start the login screen only once. loginScreensStarted drains
 * the started-intent queue and counts the LoginActivity intents in it.
 */
package com.welderia.imo.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.WebActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.net.HttpResultObserver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SessionEndTest extends AccountScreens {
    /** Every login screen the app started since the last call. */
    private static int loginScreensStarted() {
        int count = 0;
        // Every intent is consumed, so a second call counts only the login screens started after
        // the first.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void endedSessionClearsTheLoginAndOpensTheLoginScreenOnce() {
        // The app holds a session the server no longer knows.
        PreferenceStore.saveValue("TOKEN", "ended-session");
        PreferenceStore.saveValue("EMAIL", "demo@imo.example");
        PreferenceStore.saveValue("PASSWORD", "demo1234");

        open(MainActivity.class);
        // The server refuses the stale token asynchronously, so the test waits for it to be
        // cleared.
        await(() -> token().isEmpty());

        assertEquals(string(R.string.user_not_login), toast());
        assertEquals("", PreferenceStore.getValue("EMAIL", ""));
        assertEquals("", PreferenceStore.getValue("PASSWORD", ""));
        // The stored mail and password are cleared along with the token, and the login screen
        // opens exactly once.
        assertEquals(1, loginScreensStarted());
    }

    @Test
    public void eachSessionCodeShowsItsOwnMessage() {
        WebActivity screen = open(WebActivity.class);
        List<Integer> reached = new ArrayList<>();
        HttpResultObserver<HttpResult<Object>> observer = new HttpResultObserver<HttpResult<Object>>(screen) {
            @Override
            public void onSuccess(String message, HttpResult<Object> result) {
                reached.add(result.getCode());
            }
        };
        // The codes and messages are paired by index: 101 goes with user_not_login, up to 104 with
        // account_auth_exp.
        int[] codes = {101, 102, 103, 104};
        int[] messages = {R.string.user_not_login, R.string.user_disabled, R.string.account_invalid, R.string.account_auth_exp};
        for (int i = 0; i < codes.length; i++) {
            // A fresh token before each code lets the test see it cleared again every round.
            PreferenceStore.saveValue("TOKEN", "session-" + i);
            // The result is built from JSON and given straight to onNext, so no request reaches
            // the backend.
            observer.onNext(new Gson().fromJson("{\"code\":" + codes[i] + ",\"msg\":\"\"}", HttpResult.class));
            assertEquals(string(messages[i]), toast());
            assertTrue(token().isEmpty());
        }
        assertEquals(4, reached.size());
        // All four results still reached onSuccess, yet four session ends in a row started only
        // one login screen.
        assertEquals(1, loginScreensStarted());
    }
}
