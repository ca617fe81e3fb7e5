package callback;

/**
 * 结束页回调
 */
public interface PlayerMarker {
    /**
     * The end card was closed.
     */
    void onClose();

    /**
     * The end card's image or download button was clicked.
     */
    void clickDownload();
}
