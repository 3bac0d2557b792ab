// Stand-in for OneSignal's influence channel type; the code only names it.
package com.onesignal.influence.domain;

public class OSInfluenceChannel {
}
