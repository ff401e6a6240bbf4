// Stand-in for the Google Mobile Ads rewarded-ad interface: reports the ad's full-screen events to its callback.
package adclient;

public final class RemoteAd {
    private ContentCallbackProxy contentCallback;

    public void setContentCallback(ContentCallbackProxy contentCallback) {
        this.contentCallback = contentCallback;
    }

    public void shown() {
        if (contentCallback != null) {
            contentCallback.shown();
        }
    }

    public void showFailed() {
        if (contentCallback != null) {
            contentCallback.showFailed();
        }
    }

    public void dismissed() {
        if (contentCallback != null) {
            contentCallback.dismissed();
        }
    }
}
