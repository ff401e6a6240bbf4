// Stand-in for the Play in-app ReviewManager: wraps the review client.
package manager;

import review.ReviewClient;

public final class ReviewManagerWrapper {
    public final ReviewClient delegate;

    public ReviewManagerWrapper(ReviewClient delegate) {
        this.delegate = delegate;
    }
}
