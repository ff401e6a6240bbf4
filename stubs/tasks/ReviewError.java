// Stand-in for the Play in-app review ReviewException: carries the review error code.
package tasks;

public final class ReviewError extends Exception {
    public final int errorCode;

    public ReviewError(int errorCode, int kind) {
        super("Review Error(" + errorCode + ")");
        this.errorCode = errorCode;
    }
}
