/*
 * Closes one dialog when a dialog is cancelled, chosen by kind. Kinds 1, 3 and 4 use static
 * dialogs on ActivityCustom, ActivitySubscribe and ActivityTheme, and 0 and 2 use a dialog field
 * of the target activity. Kind 5 closes the target Dialog itself, and any other kind calls
 * onCanceled on target.
 */
package app.exercise;

import android.app.Dialog;
import android.content.DialogInterface;

import com.raldania.eyeworkout.ActivityAlarm;
import com.raldania.eyeworkout.ActivityCustom;
import com.raldania.eyeworkout.ActivityEULA;
import com.raldania.eyeworkout.ActivitySubscribe;
import com.raldania.eyeworkout.ActivityTheme;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener
{
	public final int kind;
	/**
	 * target must match the type its kind casts to, or onCancel throws ClassCastException.
	 */
	public final Object target;

	public DismissOnCancelListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		switch (kind)
		{
		case 1 ://ActivityCustom
			ActivityCustom.addDialog.dismiss();
			break;
		case 2 ://ActivityEULA
			((ActivityEULA) target).exitDialog.dismiss();
			break;
		case 3 ://ActivitySubscribe
			ActivitySubscribe.helpDialog.dismiss();
			break;
		case 4 ://ActivityTheme
			ActivityTheme.helpDialog.dismiss();
			break;
		case 5 :
			((Dialog) target).dismiss();
			break;
		case 0 : //ActivityAlarm
			((ActivityAlarm) target).dialog.dismiss();
			break;
		default :
			((dialogs.CancelCallback) target).onCanceled();
			break;
		}
		
	}

}
