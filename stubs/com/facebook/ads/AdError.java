package com.facebook.ads;

/** Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves. Why an ad could not load. */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
