/*
 * Stand-in for Facebook Audience Network's ad (an ad service whose SDK runs code from a dex
 * loaded at run time, which cannot load on this JVM).
 */
package com.facebook.ads;

/**
 * Declares no methods here, unlike the real Audience Network Ad, which declares loadAd and
 * destroy.
 */
public interface Ad {
}
