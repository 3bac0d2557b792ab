package app.listeners;

import d.h.a.d.a.g.c_2;

/**
 * Stateless, so one shared instance serves every caller.
 */
public final class NullResultCallback implements c_2 {

    public static final NullResultCallback INSTANCE = new NullResultCallback();

    @Override
    public final void a(Object result) {
        // The result is cast to Void and then ignored.
        Void value = (Void) result;
    }
}
