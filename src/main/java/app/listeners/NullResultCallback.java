/*
 * Success listener for Play services tasks that ignores the result. Because it holds no state, the
 * INSTANCE can be shared by every caller.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;

public final class NullResultCallback implements OnSuccessListener<Object> {

    public static final NullResultCallback INSTANCE = new NullResultCallback();

    @Override
    public final void onSuccess(Object result) {
        Void value = (Void) result;
    }
}
