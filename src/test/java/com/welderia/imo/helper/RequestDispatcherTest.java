/*
 * Calls RequestDispatcher.dispatch with the same login parameters under several request ids and
 * presenters, then uses the backend's log of decrypted requests to count how many actually went
 * out. A fresh email marks the body, so requests made by other tests are not counted. Only id "0"
 * paired with a LoginPresenter is expected to reach the backend, as one login request whose body
 * carries a ten-digit _t.
 */
package com.welderia.imo.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.ArrayMap;

import com.welderia.imo.AppTest;
import com.welderia.imo.R;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.mvp.presenter.BasicPresenter;
import com.welderia.imo.mvp.presenter.LoginPresenter;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class RequestDispatcherTest extends AppTest {

    /**
     * Every dispatch below gets this same body, so only the id and the presenter vary between
     * them.
     */
    private static ArrayMap<String, String> login(String passport, String password) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("passport", passport);
        params.put("password", password);
        return params;
    }

    /** The requests the backend decrypted whose body names the passport. */
    private static List<String> requestsOf(String passport) {
        // Matching the passport as a quoted JSON string keeps a longer value that merely contains
        // it from being counted.
        return backend.requests().stream().filter(r -> r.contains("\"" + passport + "\"")).collect(Collectors.toList());
    }

    @Test
    public void sendsTheBodyUnderAWrappedKeyAndNothingForAnIdOrPresenterThatDoesNotMatch() {
        LoginActivity screen = open(LoginActivity.class);
        LoginPresenter presenter = new LoginPresenter(screen, screen);
        String marker = newEmail();

        // A plain BasicPresenter with the login id, and the LoginPresenter with ids that are not
        // its login, are expected to send nothing.
        RequestDispatcher.dispatch(login(marker, "x"), "0", new BasicPresenter(screen.lifeCycleSubject));
        RequestDispatcher.dispatch(login(marker, "x"), "1", presenter);
        RequestDispatcher.dispatch(login(marker, "x"), "47", presenter);
        // The backend read the body with the key from x-safe-key, and the app read the answer
        // (no such account) with the key it kept under the id.
        RequestDispatcher.dispatch(login(marker, "x"), "0", presenter);
        // Waits until the one request expected to go out has been answered, so the count below is
        // taken after it.
        await(() -> screen.getString(R.string.account_not_exist).equals(toast()));

        List<String> sent = requestsOf(marker);
        assertEquals(1, sent.size());
        // A ten-digit _t is the width of a Unix time in seconds; the path and body are as the
        // backend logged them after decryption.
        assertTrue(sent.get(0), sent.get(0).matches("v1/auth/login \\{.*\"_t\":\\d{10}.*\\}"));
    }
}
