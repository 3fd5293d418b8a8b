/*
 * Holds one influence id together with the influence channel it belongs to; both are fixed by the
 * constructor and read back only through the two getters.
 */
package com.onesignal.f4.b;

public class OSCachedUniqueOutcome {

    private final String influenceId;
    private final com.onesignal.influence.domain.OSInfluenceChannel channel;

    public OSCachedUniqueOutcome(String influenceId, com.onesignal.influence.domain.OSInfluenceChannel channel) {
        this.influenceId = influenceId;
        this.channel = channel;
    }

    public com.onesignal.influence.domain.OSInfluenceChannel getChannel() {
        return this.channel;
    }

    public String getInfluenceId() {
        return this.influenceId;
    }
}
