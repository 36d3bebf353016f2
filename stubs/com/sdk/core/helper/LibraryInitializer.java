package com.sdk.core.helper;

/**
 * Stand-in for an outside SDK's initializer (the SDK cannot be had). AppUtils only creates it
 * once when it loads; the stand-in has nothing to set up.
 */
public class LibraryInitializer {
}
