package com.onesignal.f4.b;

/**
 * Immutable pair of an influence id and its channel, both set once in the constructor.
 */
public class a {

    private final String a;
    private final com.onesignal.influence.domain.OSInfluenceChannel b;

    public a(String influenceId, com.onesignal.influence.domain.OSInfluenceChannel channel) {
        this.a = influenceId;
        this.b = channel;
    }

    public com.onesignal.influence.domain.OSInfluenceChannel a() {
        return this.b;
    }

    public String b() {
        return this.a;
    }
}
