/*
 * AsyncQueryHandler bound to the given ContentResolver; it accepts the SonyHomeBadger argument but
 * does not store it, and it overrides no callbacks.
 */
package app.badge.impl;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

import com.onesignal.shortcutbadger.impl.SonyHomeBadger;

public class BadgeQueryHandler extends AsyncQueryHandler {
    public BadgeQueryHandler(SonyHomeBadger sonyHomeBadger, ContentResolver cr) {
        super(cr);
    }
}
