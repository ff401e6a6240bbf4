/*
 * Dialog cancel listener whose onCancel does nothing; the constructor accepts an index but does
 * not store it.
 */
package app.exercise;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener {

    public NoOpCancelListener(int index) {}

    @Override
    public final void onCancel(DialogInterface dialog) {}
}
