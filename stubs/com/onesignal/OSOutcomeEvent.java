// Stand-in for OneSignal's OSOutcomeEvent; the code only names it.
package com.onesignal;

public class OSOutcomeEvent {
}
