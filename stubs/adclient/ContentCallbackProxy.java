// Stand-in for the Google Mobile Ads wrapper that passes an ad's full-screen events to a ContentCallback.
package adclient;

import adcontent.ContentCallback;

public final class ContentCallbackProxy {
    private final ContentCallback callback;

    public ContentCallbackProxy(ContentCallback callback) {
        this.callback = callback;
    }

    void shown() {
        callback.onShown();
    }

    void showFailed() {
        callback.onShowFailed();
    }

    void dismissed() {
        callback.onDismissed();
    }
}
