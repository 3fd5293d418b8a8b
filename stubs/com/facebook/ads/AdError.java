// Stand-in for the Facebook Audience Network SDK's AdError.
package com.facebook.ads;

/**
 * There is no getErrorCode() here, unlike the SDK's AdError, so the stored code cannot be read.
 */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** What the stand-ins report for an empty placement id. */
    static AdError emptyPlacement() {
        return new AdError(1001, "No fill: empty placement id");
    }
}
