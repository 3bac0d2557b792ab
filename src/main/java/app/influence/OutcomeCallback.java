/*
 * Single-method callback that receives an influence id, a notification id, an outcome kind and an
 * outcome event.
 */
package app.influence;

import com.onesignal.OSOutcomeEvent;

public interface OutcomeCallback {
    void onOutcome(String influenceId, int notificationId, OutcomeKind kind, OSOutcomeEvent outcome);
}
