// Stand-in for the UMP (consent SDK) FormError.
package t1;

/**
 * Unlike FormError, this stub has no getErrorCode or getMessage.
 */
public final class j_2 {
    private final int errorCode;
    private final String message;

    public j_2(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FormError(" + errorCode + ", " + message + ")";
    }
}
