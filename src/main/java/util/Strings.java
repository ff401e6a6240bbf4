/*
 * Static string joining through StringBuilder.append, so a null part adds "null" and a call with
 * no parts returns "".
 */
package util;

/**
 * Joins its parts with no separator, e.g. concat("tx_stereo_", "spruce", "_left") gives
 * "tx_stereo_spruce_left" and concat("SKIPPED=", 3) gives "SKIPPED=3".
 */
public final class Strings {

    public static String concat(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
