// Stand-in for the localization library's LocalizationActivityDelegate: holds its activity;
// notifyLanguageChanged() tells it the language changed by recreating it.
package com.akexorcist.localizationactivity.core;

import android.app.Activity;

public class LocalizationActivityDelegate {
    public final Activity activity;

    public LocalizationActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public void notifyLanguageChanged() {
        activity.recreate();
    }
}
