/*
 * Checks how Random2.nextLong(from, until) turns raw random words into a value in the half-open
 * range. Scripted overrides the three sources of words with a queue fed by the test and logs the
 * bit counts asked of nextBits, so each test knows exactly which words are drawn and how many.
 */
package random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;

/**
 * The range rules of Random2.nextLong(from, until), fed with known random words.
 */
public class Random2Test {

    /** Hands out the given words and records the bit counts asked for. */
    static final class Scripted extends Random2 {
        /**
         * Words are used in order; a draw beyond the last one throws NoSuchElementException and
         * fails the test.
         */
        final Deque<Long> words = new ArrayDeque<>();
        final StringBuilder bitCounts = new StringBuilder();

        Scripted(long... values) {
            for (long v : values) words.add(v);
        }

        @Override public int nextBits(int bitCount) {
            bitCounts.append(bitCount).append(' ');
            // Unboxes to long, then keeps the low 32 bits.
            return (int) (long) words.remove();
        }

        @Override public int nextInt() {
            return (int) (long) words.remove();
        }

        @Override public long nextLong() {
            return words.remove();
        }
    }

    @Test
    public void powerOfTwoRangesTakeExactlyTheNeededBits() {
        Scripted small = new Scripted(5);
        // The range 10 to 18 is 8 wide, which is 2^3, so 3 bits are asked for; the word 5 gives 10
        // + 5 = 15.
        assertEquals(15, small.nextLong(10, 18));
        assertEquals("3 ", small.bitCounts.toString());

        // 2^40: 8 high bits, then 32 low bits from nextInt (taken unsigned).
        Scripted wide = new Scripted(3, -1);
        assertEquals(100 + (3L << 32) + 0xFFFFFFFFL, wide.nextLong(100, 100 + (1L << 40)));
        assertEquals("8 ", wide.bitCounts.toString());

        // Exactly 2^32: one unsigned int.
        assertEquals(0xFFFFFFFEL, new Scripted(-2).nextLong(0, 1L << 32));
    }

    @Test
    public void generalRangeRejectsTheTopPartialBlock() {
        // -1 >>> 1 is Long.MAX_VALUE, which lies in the partial block of range 10: drawn again.
        Scripted r = new Scripted(-1, 42L << 1);
        // 42L << 1 shifted right by one is 42, and 42 mod 10 is the expected offset 2 from -3.
        assertEquals(-3 + 2, r.nextLong(-3, 7));
        // Both words were used, so exactly one word was drawn again.
        assertEquals(0, r.words.size());
    }

    @Test
    public void overflowingRangeDrawsUntilInside() {
        Scripted r = new Scripted(Long.MAX_VALUE, -2, 5);
        // The range is wider than Long.MAX_VALUE: Long.MAX_VALUE is excluded as the upper bound
        // and -2 lies below -1, so both are drawn again before 5.
        assertEquals(5, r.nextLong(-1, Long.MAX_VALUE));
    }

    @Test
    public void emptyRangeIsRefused() {
        try {
            new Scripted().nextLong(4, 4);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Random range is empty: [4, 4).", e.getMessage());
        }
    }
}
