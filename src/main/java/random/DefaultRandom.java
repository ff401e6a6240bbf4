/*
 * Forwards every Random2 operation to the shared Random2.Implementation instance, so this class
 * holds no generator state of its own.
 */
package random;

import java.io.Serializable;

public final class DefaultRandom extends Random2 implements Serializable {
    @Override
    public final long nextLong(long from, long until) {
        return Implementation.nextLong(from, until);
    }

    @Override
    public final int nextBits(int bitCount) {
        return Implementation.nextBits(bitCount);
    }

    @Override
    public final int nextInt() {
        return Implementation.nextInt();
    }

    @Override
    public final long nextLong() {
        return Implementation.nextLong();
    }
}
