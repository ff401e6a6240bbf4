// Stand-in for Kotlin's AbstractPlatformRandom: a Random2 that draws from a java.util.Random.
package random;

import java.util.Random;

public abstract class RandomBase extends Random2 {
    public abstract Random getImpl();

    /** The upper bitCount bits of the next int (0 when bitCount is 0). */
    @Override
    public int nextBits(int bitCount) {
        return (getImpl().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }

    @Override
    public int nextInt() {
        return getImpl().nextInt();
    }

    @Override
    public long nextLong() {
        return getImpl().nextLong();
    }
}
