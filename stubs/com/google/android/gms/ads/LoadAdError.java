/*
 * Stand-in for Google's Mobile Ads SDK, which is not served here: only what the app calls.
 * There is no ad service, so every banner load reports a failure.
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
