// Stand-in for the R8-merged androidx helper a0_2: lets a window draw into the display cutout.
package androidx.emoji2.text;

import android.view.WindowManager;

public final class a0_2 {
    /** Lays the window out into the short-edge cutout area (API 28+). */
    public static void s(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
