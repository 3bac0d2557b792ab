// Stand-in for OneSignal (the push service): the app only sets log levels, the context and its app
// id; nothing goes over a network.
package d.j;

import android.content.Context;

public class j3 {
    // Log levels (OneSignal.LOG_LEVEL).
    public enum r {
        NONE, VERBOSE
    }

    // setLogLevel: logcat and visual log levels.
    public static void Q(r logLevel, r visualLevel) {
    }

    // initWithContext.
    public static void z(Context context) {
    }

    // setAppId.
    public static void O(String appId) {
    }
}
