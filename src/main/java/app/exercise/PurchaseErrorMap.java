/*
 * Declares an empty abstract class with no members, so it cannot be instantiated directly.
 */
package app.exercise;

public abstract class PurchaseErrorMap {
}
