// Stand-in for the UMP (consent SDK) task that makes the form page answerable (kind 0) when the form is shown.
package s3;

import q2.n_2;

public final class k_2 implements Runnable {
    private final n_2 page;
    private final int kind;

    public k_2(n_2 page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void run() {
        page.a(kind == 0);
    }
}
