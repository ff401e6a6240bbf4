// Stand-in for the UMP (consent SDK) error holder: a code and a message.
package s3;

import t1.j_2;

public final class r0_2 {
    private final int code;
    private final String message;

    public r0_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The form error. */
    public j_2 a() {
        return new j_2(code, message);
    }
}
