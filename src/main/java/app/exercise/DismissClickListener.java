/*
 * Closes the dialog it was built with; onClick's switch has only a default branch, so every code
 * leads to dismiss().
 */
package app.exercise;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener{
    public final int value;
    public final Dialog dialog;
    public DismissClickListener(Dialog dialog, int code){
        this.value = code;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view){
        switch (value){
            default:
                dialog.dismiss();
        }
    }
}
