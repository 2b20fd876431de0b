package com.welderia.imo.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.welderia.imo.AppTest;
import com.welderia.imo.activity.MainActivity;

import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void seededAccountLogsInAndTheMainScreenOpensAsStatusOne() {
        logIn("demo@imo.example", "demo1234");

        assertFalse(token().isEmpty());
        Intent main = nextStarted();
        while (main != null && !MainActivity.class.getName().equals(main.getComponent().getClassName())) {
            main = nextStarted();
        }
        assertEquals(1, main.getIntExtra("status", -1));
    }
}
