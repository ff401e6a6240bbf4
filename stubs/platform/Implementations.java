// Stand-in for kotlin.internal.PlatformImplementations: picks the platform's default random generator.
package platform;

import random.PlatformRandom;
import random.Random2;

public class Implementations {
    public static final Implementations current = new Implementations();

    public Random2 defaultRandom() {
        return new PlatformRandom();
    }
}
