// Stand-in for the Google Mobile Ads RewardedAdLoadCallback.
package rewarded;

import aderrors.LoadError;

public abstract class RewardedLoadListener {
    public void onLoaded(Object rewardedAd) {
    }

    public void onLoadFailed(LoadError error) {
    }
}
