/*
 * Applies the app language to the application Resources and stores the choice under the LANGUAGE
 * preference. initialize must run first, because it stores the Resources that setLanguage uses,
 * and then it reapplies the saved code. Code 0 means follow the device. It picks a locale from the
 * default country and saves that concrete code, so later starts skip the detection.
 */
package com.welderia.imo.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleManager {
    /**
     * Public so callers can read the locale applied last; it is null until a setLanguage call
     * assigns one.
     */
    public static Locale locale;
    private static Resources resources;
    /**
     * Locale lower-cases the language and upper-cases the country, so this is ru_RU.
     */
    private static Locale russianLocale = new Locale("RU", "ru", "");
    /**
     * Holds the device country, set only when code 0 triggers detection.
     */
    public static String country;

    public static void initialize(Context context) {
        resources = context.getResources();
        // The default 0 makes a first launch follow the device's country.
        setLanguage((int)PreferenceStore.getValue("LANGUAGE", 0));
    }

    public static void setLanguage(int languageType) {
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        switch (languageType) {
            case 0:
                country = Locale.getDefault().getCountry();
                // Example: a device in country JP gets Locale.JAPANESE and saves code 4. A country
                // without a case, such as US, falls back to English and saves code 2.
                switch (country) {
                    case "CN":
                        locale = Locale.SIMPLIFIED_CHINESE; // 简体
                        PreferenceStore.saveValue("LANGUAGE" , 1);
                        break;
                    case "JP":
                        locale = Locale.JAPANESE; //日语
                        PreferenceStore.saveValue("LANGUAGE" , 4);
                        break;
                    case "KR":
                        locale = Locale.KOREAN; //韩语
                        PreferenceStore.saveValue("LANGUAGE" , 5);
                        break;
                    case "RU":
                        locale = russianLocale; //俄语
                        PreferenceStore.saveValue("LANGUAGE" , 6);
                        break;
                    default:
                        locale = Locale.ENGLISH; //英语
                        PreferenceStore.saveValue("LANGUAGE" , 2);
                        break;

                }
                break;

            case 1:
                locale = Locale.SIMPLIFIED_CHINESE; // 简体中文
                PreferenceStore.saveValue("LANGUAGE" , 1);
                break;

            case 2:
                locale = Locale.ENGLISH;  //英语
                PreferenceStore.saveValue("LANGUAGE" , 2);
                break;

            case 3:
                locale = Locale.TRADITIONAL_CHINESE; //繁体
                PreferenceStore.saveValue("LANGUAGE" , 3);
                break;
            case 4:
                locale = Locale.JAPANESE; //日语
                PreferenceStore.saveValue("LANGUAGE" , 4);
                break;

            case 5:
                locale = Locale.KOREAN; //韩语
                PreferenceStore.saveValue("LANGUAGE" , 5);
                break;
            case 6:
                locale = russianLocale; //俄语
                PreferenceStore.saveValue("LANGUAGE" , 6);
                break;
            // An unknown code changes nothing here, so whatever locale is already set is applied
            // again below.
            default:
                break;
        }
        // Changes the Resources stored by initialize in place, through the deprecated locale
        // field.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
    }
}
