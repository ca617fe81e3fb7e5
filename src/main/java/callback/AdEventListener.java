package callback;

/**
 * 监听播放事件管理器
 */
public interface AdEventListener {
    /**
     * 视频在准备播放时回调
     */
    void onPrepared();

    /**
     * 视频恢复播放时回调
     */
    void onResume();

    /**
     * 音量回调
     */
    void onVolumeChanged(int oldVolume, int newVolume);

    /**
     * 回放按钮点击回调
     */
    void onReplay();

    /**
     * 点击下载回调
     */
    void onDownload();

}
