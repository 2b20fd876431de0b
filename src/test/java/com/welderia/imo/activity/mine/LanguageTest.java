/*
 * Tests the language picker reached from the Mine tab, and LocaleManager's choice when no language
 * is set, by checking the stored LANGUAGE preference, the app configuration's locale and the
 * restarted main screen. Both tests change the JVM default locale and the app language, so
 * teardown restores the default captured when the test instance is made and sets language 2, which
 * the second test shows gives English.
 */
package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.setting.SetLanguageActivity;
import com.welderia.imo.helper.LocaleManager;
import com.welderia.imo.helper.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Change the language; the app restarts on the Mine tab in it. */
public class LanguageTest extends DemoSendSupport {
    /**
     * Captured when JUnit creates the instance, before any test changes it, so teardown can put
     * the JVM default back.
     */
    private final Locale systemLocale = Locale.getDefault();

    @After
    public void backToEnglish() {
        Locale.setDefault(systemLocale);
        // Language 2 gives Locale.ENGLISH, as the second test asserts; resetting here keeps a
        // Japanese or Korean locale out of later tests.
        LocaleManager.setLanguage(2);
    }

    private static Locale appLocale() {
        // Reads the locale of the app's resource configuration, which LocaleManager sets, not
        // Locale.getDefault(), which the tests set themselves.
        return RuntimeEnvironment.getApplication().getResources().getConfiguration().locale;
    }

    /** Japanese picked and confirmed; the main screen starts again on the Mine tab. */
    @Test
    public void theAppRestartsOnTheMineTabInTheChosenLanguage() {
        SetLanguageActivity languages = fromMine(R.id.layout_language_setting_mine, SetLanguageActivity.class);
        RecyclerView list = languages.findViewById(R.id.recyclerView_sl);
        assertEquals(6, items(list));
        // Row 3 is saved as 4 below, the row position plus one, while the restart intent carries 3
        // as its status.
        row(list, 3).performClick();
        click(languages, R.id.txt_right_bar);

        Intent restart = started(MainActivity.class);
        assertEquals(3, restart.getIntExtra("status", 0));
        assertTrue(languages.isFinishing());
        assertEquals(4, PreferenceStore.getValue("LANGUAGE", 0));
        assertEquals(Locale.JAPANESE, appLocale());
        MainActivity main = follow(restart);
        // Page 4 of the view pager is the Mine tab the restart lands on.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager_main)).getCurrentItem());
    }

    /**
     * Confirming the language already saved just closes the picker; an unset language follows the
     * phone's country, and an unknown country falls back to English.
     */
    @Test
    public void theSavedLanguageStaysAndAnUnsetOneFollowsTheCountry() {
        PreferenceStore.saveValue("LANGUAGE", 2);
        SetLanguageActivity languages = open(SetLanguageActivity.class);
        RecyclerView list = languages.findViewById(R.id.recyclerView_sl);
        // Row 1 stores 2, equal to the saved value, so confirming only finishes the picker and
        // starts no screen.
        row(list, 1).performClick();
        click(languages, R.id.txt_right_bar);
        assertTrue(languages.isFinishing());
        assertNull(nextStarted());

        Locale.setDefault(Locale.KOREA);
        // A value of 0 means unset: the language then follows the default locale's country, and
        // Korea gives 5 and Korean.
        LocaleManager.setLanguage(0);
        assertEquals(5, PreferenceStore.getValue("LANGUAGE", 0));
        assertEquals(Locale.KOREAN, appLocale());
        // A country with no match falls back to 2, which gives English.
        Locale.setDefault(Locale.GERMANY);
        LocaleManager.setLanguage(0);
        assertEquals(2, PreferenceStore.getValue("LANGUAGE", 0));
        assertEquals(Locale.ENGLISH, appLocale());
    }
}
