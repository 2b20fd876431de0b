/*
 * Feeds HttpResultObserver results that Gson builds from JSON shaped like the backend's and checks
 * what it does for each code: the toasts, the clearing of stored token and email, the login screen
 * being started, and whether onSuccess is still called. The subclass made by observer only logs
 * each onSuccess into reached. That lets the tests show that codes ending a session, codes mapped
 * to messages and unknown codes all still arrive there with the request_ok message. The first test
 * also goes through a real request, the main screen's user-info call with a token the backend
 * rejects, to see the login screen opened.
 */
package com.welderia.imo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.welderia.imo.AppTest;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.helper.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class HttpResultObserverTest extends AppTest {
    /** What reached onSuccess, as "message code". */
    private final List<String> reached = new ArrayList<>();

    /**
     * onSuccess gets the observer's own message, not the server's msg, which is why the expected
     * entries use request_ok.
     */
    private HttpResultObserver<HttpResult<Object>> observer(Activity screen) {
        return new HttpResultObserver<HttpResult<Object>>(screen) {
            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reached.add(msg + " " + result.getCode());
            }
        };
    }

    /** A response as Gson reads it from the backend's JSON. */
    @SuppressWarnings("unchecked")
    private static HttpResult<Object> result(int code, String msg) {
        // Parsed with the raw HttpResult class, as a response body would be; data is null, so only
        // code and msg matter.
        return new Gson().fromJson("{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":null}", HttpResult.class);
    }

    /** How many times the login screen was started since the last call. */
    private static int loginScreensStarted() {
        // Drains the queue of started activities, so a later call counts only the starts made
        // after this one.
        int count = 0;
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void sessionEndCodesClearTheLoginShowTheirMessageAndOpenTheLoginScreenOnce() {
        // A session the backend no longer knows: the main screen's user-info request gets 101.
        PreferenceStore.saveValue("TOKEN", "ended-session");
        PreferenceStore.saveValue("EMAIL", "demo@imo.example");
        MainActivity main = open(MainActivity.class);
        // The main screen's own request comes back with 101 and the stored token is cleared;
        // waiting on that lets the checks below see the finished handling.
        await(() -> token().isEmpty());
        assertEquals(main.getString(R.string.user_not_login), toast());
        assertEquals("", PreferenceStore.getValue("EMAIL", ""));
        // Exactly one login screen is started for the 101 answer.
        assertEquals(1, loginScreensStarted());

        HttpResultObserver<HttpResult<Object>> observer = observer(main);
        int[] messages = {R.string.user_disabled, R.string.account_invalid, R.string.account_auth_exp};
        // Codes 102 to 104 map by offset to messages: 102 to user_disabled, 103 to account_invalid
        // and 104 to account_auth_exp. Each pass stores a token first, so its clearing shows for
        // every code.
        for (int code = 102; code <= 104; code++) {
            PreferenceStore.saveValue("TOKEN", "token-" + code);
            // Called directly on the main thread, so the token and toast are checked without
            // waiting.
            observer.onNext(result(code, "server text"));
            assertEquals("", token());
            assertEquals(main.getString(messages[code - 102]), toast());
        }
        String ok = main.getString(R.string.request_ok);
        assertEquals(Arrays.asList(ok + " 102", ok + " 103", ok + " 104"), reached);
        // Called directly, these codes clear the token but start no login screen, unlike the 101
        // answer above.
        assertEquals(0, loginScreensStarted());
    }

    @Test
    public void otherCodesShowTheirMappedMessageAndStillReachOnSuccess() {
        PreferenceStore.saveValue("TOKEN", "kept");
        Activity screen = open(LoginActivity.class);
        HttpResultObserver<HttpResult<Object>> observer = observer(screen);

        observer.onNext(result(0, "ok"));
        observer.onNext(result(40111, "ok"));
        // Codes 0 and 40111 show nothing.
        assertNull(toast());
        observer.onNext(result(117, "server text"));
        // 117 and 40110 show the app's own text in place of the server's, while an unmapped code
        // such as 777 shows the server's msg.
        assertEquals(screen.getString(R.string.pay_pwd_error), toast());
        observer.onNext(result(40110, "server text"));
        assertEquals(screen.getString(R.string.asset_rest_is_not_enough), toast());
        observer.onNext(result(777, "server text"));
        assertEquals("server text", toast());
        String ok = screen.getString(R.string.request_ok);
        assertEquals(Arrays.asList(ok + " 0", ok + " 40111", ok + " 117", ok + " 40110", ok + " 777"), reached);

        reached.clear();
        // A null result shows no_data and never reaches onSuccess; no code in this test clears the
        // token or opens the login screen.
        observer.onNext(null);
        assertEquals(screen.getString(R.string.no_data), toast());
        assertEquals(Collections.emptyList(), reached);
        assertEquals("kept", token());
        assertEquals(0, loginScreensStarted());
    }
}
