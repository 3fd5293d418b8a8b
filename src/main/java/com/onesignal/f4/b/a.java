package com.onesignal.f4.b;

/**
 * Immutable pair of an influence id and its channel, both set once in the constructor.
 */
public class a {

    private final String a;
    private final com.onesignal.d4.c.b b;

    public a(String influenceId, com.onesignal.d4.c.b channel) {
        this.a = influenceId;
        this.b = channel;
    }

    public com.onesignal.d4.c.b a() {
        return this.b;
    }

    public String b() {
        return this.a;
    }
}
