// Stand-in for the Google Mobile Ads LoadAdError (the local ad always loads, so none is made).
package aderrors;

/**
 * Empty, unlike LoadAdError, which carries a code and a message.
 */
public final class LoadError {
}
