// Stand-in for the Google Mobile Ads FullScreenContentCallback.
package adcontent;

public abstract class ContentCallback {
    public void onShown() {
    }

    /**
     * Takes no AdError, unlike FullScreenContentCallback's failure method.
     */
    public void onShowFailed() {
    }

    public void onDismissed() {
    }
}
