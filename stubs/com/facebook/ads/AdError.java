/*
 * Stand-in for Facebook Audience Network's ad error: the stand-in reports one when a banner
 * has no placement id.
 */
package com.facebook.ads;

/**
 * Carries no code or message here, unlike the real AdError, which has getErrorCode and
 * getErrorMessage.
 */
public class AdError {
}
