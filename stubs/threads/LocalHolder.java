// Stand-in for a kotlin.random thread-local holder: one value per thread, made on first use.
package threads;

import java.util.Random;

public final class LocalHolder extends ThreadLocal<Object> {
    private final int kind;

    public LocalHolder(int kind) {
        this.kind = kind;
    }

    /** Kind 8 holds a java.util.Random for each thread. */
    @Override
    protected Object initialValue() {
        return kind == 8 ? new Random() : null;
    }
}
