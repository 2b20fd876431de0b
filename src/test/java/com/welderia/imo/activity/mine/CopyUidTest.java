package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;

import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Copy my UID from my profile. */
public class CopyUidTest extends MineSupport {

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void theUidIsCopiedFromTheProfile() {
        logIn("demo@imo.example", "demo1234");
        MainActivity main = open(MainActivity.class);
        // Until my profile has loaded, a tap on the Mine tab's header loads it instead.
        await(() -> AppConstants.userInfoLoaded);
        unthrottle();
        click(main, R.id.layout_login_mine);
        PersonInfoActivity profile = follow(started(PersonInfoActivity.class));
        await(() -> text(profile, R.id.txt_name_pi).contains("100001"));

        click(profile, R.id.layout_uid_pi);
        assertEquals("100001", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(R.string.copy_suc), toast());
    }

    /** Before the profile has loaded there is no UID to copy, and nothing is copied. */
    @Test
    public void nothingIsCopiedBeforeTheProfileLoads() {
        PreferenceStore.saveValue("TOKEN", "broken\ntoken");
        PersonInfoActivity profile = open(PersonInfoActivity.class);
        await(() -> !loading(profile));

        click(profile, R.id.layout_uid_pi);
        assertFalse(clipboard().hasPrimaryClip());
    }
}
