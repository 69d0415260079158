/*
 * Declares one no-argument callback, refreshTextSetting, for implementing classes to supply.
 */
package com.tallatia.love_msgs.interfaces;

public interface TextSortSetting {
    void refreshTextSetting();
}
