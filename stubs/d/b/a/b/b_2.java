// Stand-in for the localization library's LocalizationActivity: an AppCompatActivity that hands
// out its localization delegate through H().
package d.b.a.b;

import androidx.appcompat.app.AppCompatActivity;

import d.b.a.a.c_2;

public class b_2 extends AppCompatActivity {
    private final c_2 localizationDelegate = new c_2(this);

    public c_2 H() {
        return localizationDelegate;
    }
}
