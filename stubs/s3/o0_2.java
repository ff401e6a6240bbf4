// Stand-in for a UMP (consent SDK) provider: hands out the object its factory makes.
package s3;

import java.util.function.Supplier;

public final class o0_2 {
    private final Supplier<Object> factory;

    public o0_2(Supplier<Object> factory) {
        this.factory = factory;
    }

    public Object b_3() {
        return factory.get();
    }
}
