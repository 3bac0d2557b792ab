// Stand-in for the localization library's LanguageSetting: the chosen locale is kept in
// SharedPreferences.
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LanguageSetting {
    private static final String PREFERENCE_LANGUAGE = "pref_language";
    private static final String KEY_LANGUAGE = "key_language";

    // The default language: the locale in use.
    public static Locale getDefaultLanguage(Context context) {
        return Locale.getDefault();
    }

    // The saved language, or null when none is saved.
    public static Locale getLanguage(Context context) {
        String language = preferences(context).getString(KEY_LANGUAGE, null);
        if (language == null) {
            return null;
        }
        String[] parts = language.split("_", -1);
        if (parts.length == 1) {
            return new Locale(parts[0]);
        } else if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }

    // Saves the language and makes it the default locale.
    public static void setLanguage(Context context, Locale locale) {
        Locale.setDefault(locale);
        preferences(context).edit().putString(KEY_LANGUAGE, locale.toString()).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_LANGUAGE, Context.MODE_PRIVATE);
    }
}
