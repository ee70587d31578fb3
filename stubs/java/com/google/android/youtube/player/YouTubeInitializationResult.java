// Stand-in for the YouTube Android Player API's initialization result; the stand-in player never
// fails, so none is ever made.
package com.google.android.youtube.player;

/**
 * There are no constants, unlike the SDK's failure results.
 */
public enum YouTubeInitializationResult {
}
