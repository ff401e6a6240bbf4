/*
 * Supplies RandomBase with a java.util.Random taken from its LocalHolder.
 */
package random;

import java.util.Random;

import threads.LocalHolder;

public final class PlatformRandom extends RandomBase {
    public final LocalHolder implStorage = new LocalHolder(8);

    @Override
    public final Random getImpl() {
        return (Random) this.implStorage.get();
    }
}
