/*
 * Receives SoundPool load-complete callbacks and ignores them, whatever the sample id or status.
 */
package app.exercise;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    }
}
