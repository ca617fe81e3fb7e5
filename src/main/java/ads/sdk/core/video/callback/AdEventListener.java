package ads.sdk.core.video.callback;

/**
 * What a video ad screen tells AdvManager, which hands it on to the game's listener.
 */
public interface AdEventListener {
    /**
     * The screen was closed.
     */
    void onClose();

    /**
     * The player failed, with MediaPlayer's what and extra.
     */
    void onError(int what, int extra);

    /**
     * The video played to its end.
     */
    void onComplete();

    /**
     * Playback started.
     */
    void onStart();

    /**
     * The ad was clicked.
     */
    void onClick();
}
