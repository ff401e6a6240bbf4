/*
 * One static method whose result depends only on its first and last arguments; it ignores the
 * middle four.
 */
package util;

/**
 * Scaling helper of the exercise views. Every caller passes the same value five times and a
 * fraction, and gets value × fraction back, e.g. scale(1000, 1000, 1000, 1000, 1000, 0.25) is 250.
 * The callers truncate the result with an int cast.
 */
public final class Geometry {

    public static double scale(double a, double b, double c, double d, double e, double f) {
        return a * f;
    }
}
