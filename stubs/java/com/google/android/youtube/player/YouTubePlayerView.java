// Stand-in for the YouTube Android Player API's player view: it plays nothing; initialize hands
// the listener a player at once, which keeps the id of the video cued in it. No key is checked.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    private String cuedVideoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // This always succeeds at once, while the real view can fail.
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void cueVideo(String videoId) {
                cuedVideoId = videoId;
            }
        }, false);
    }

    public String getCuedVideoId() {
        return cuedVideoId;
    }
}
