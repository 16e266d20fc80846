/* Stand-in for Facebook Audience Network 5.x: com.facebook.ads.AdError, the error of a failed load. */
package com.facebook.ads;

public class AdError {
    /** The code of a load that found no ad to serve. */
    static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
