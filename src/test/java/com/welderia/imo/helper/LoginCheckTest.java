package com.welderia.imo.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.welderia.imo.AppTest;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.login.LoginActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** BasicHelper.isLogin as the Mine tab's entries use it. */
public class LoginCheckTest extends AppTest {

    /** Taps a Mine entry as a user does after a pause (ClickThrottle drops a tap within 500 ms). */
    private static void tap(MainActivity main, int id) throws Exception {
        Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        click(main, id);
    }

    @Test
    public void aLoginGatedEntryWhenLoggedOutOpensTheLoginScreenAndNothingElse() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Only what the taps start counts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppConstants.extras.remove("30");

        tap(main, R.id.layout_setting_mine);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());

        // The invite entry would fetch the invite code (request 30) when logged in.
        tap(main, R.id.layout_invite_mine);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
        assertFalse(AppConstants.extras.containsKey("30"));
    }
}
