// Stand-in for OneSignal's SonyHomeBadger; the code only names it.
package com.onesignal.shortcutbadger.impl;

public class SonyHomeBadger {
}
