// Stand-in for the localization library's LocalizationActivityDelegate: holds its activity (d_4);
// c() tells it the language changed by recreating it.
package d.b.a.a;

import android.app.Activity;

public class c_2 {
    public final Activity d_4;

    public c_2(Activity activity) {
        this.d_4 = activity;
    }

    public void c() {
        d_4.recreate();
    }
}
