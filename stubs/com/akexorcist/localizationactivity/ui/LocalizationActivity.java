// Stand-in for the localization library's LocalizationActivity: an AppCompatActivity that hands
// out its localization delegate through getLocalizationDelegate().
package com.akexorcist.localizationactivity.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.localizationactivity.core.LocalizationActivityDelegate;

public class LocalizationActivity extends AppCompatActivity {
    private final LocalizationActivityDelegate localizationDelegate = new LocalizationActivityDelegate(this);

    public LocalizationActivityDelegate getLocalizationDelegate() {
        return localizationDelegate;
    }
}
