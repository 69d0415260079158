package com.facebook.ads;

/** Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves. The common face of every ad the stand-in delivers. */
public interface Ad {
    String getPlacementId();
}
