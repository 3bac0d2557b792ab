package app.influence;

import d.j.q3;

/**
 * Receives one outcome together with its influence id, notification id and kind.
 */
public interface OutcomeCallback {
    void onOutcome(String influenceId, int notificationId, OutcomeKind kind, q3 outcome);
}
