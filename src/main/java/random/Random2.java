/*
 * Base for random generators: subclasses supply raw bits, ints and longs, and nextLong(from,
 * until) turns them into a uniform value in the half-open range.
 */
package random;

import platform.Implementations;

public abstract class Random2 {
    public static final DefaultRandom Default = new DefaultRandom();
    public static final Random2 Implementation = Implementations.current.defaultRandom();

    public abstract int nextBits(int bitCount);

    public abstract int nextInt();

    public abstract long nextLong();

    public long nextLong(long from, long until) {
        if (until <= from) {
            throw new IllegalArgumentException("Random range is empty: [" + from + ", " + until + ").");
        }

        long range = until - from;

        if (range > 0) {
            // range & -range keeps only the lowest set bit, so equality holds only for powers of
            // two; range 8 gives bitCount 3.
            if ((range & -range) == range) {
                // Power of two: take exactly the needed number of random bits
                int lowBits = (int) range;
                int highBits = (int) (range >>> 32);

                if (lowBits != 0) {
                    int bitCount = 31 - Integer.numberOfLeadingZeros(lowBits);
                    return from + ((long) nextBits(bitCount) & 0xFFFFFFFFL);
                }

                // For range 2^33 highBits is 2, so one random bit is placed above 32 random low
                // bits.
                if (highBits != 1) {
                    int bitCount = 31 - Integer.numberOfLeadingZeros(highBits);
                    return from + ((((long) nextBits(bitCount)) << 32) + (((long) nextInt()) & 0xFFFFFFFFL));
                }

                // Exactly 2^32
                return from + (((long) nextInt()) & 0xFFFFFFFFL);
            }

            // Rejection sampling to avoid modulo bias
            long rnd;
            long limit;

            do {
                // rnd is a non-negative 63-bit draw; the loop condition overflows to negative only
                // when rnd falls in the incomplete last block of size range, which is rejected.
                rnd = nextLong() >>> 1;
                limit = rnd % range;
            } while (((range - 1) + (rnd - limit)) < 0);

            return from + limit;
        }

        // The range overflowed a long: draw until a value falls inside it
        long num;

        do {
            num = nextLong();
        } while (!(from <= num && num < until));

        return num;
    }
}
