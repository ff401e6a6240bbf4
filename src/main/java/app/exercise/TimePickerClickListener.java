/*
 * Handles the alarm time dialog's buttons. Mode 0 copies the picker's hour and minute to the
 * activity, stores them as one number in time, shows that time formatted on clockButton and closes
 * the dialog; any other mode only closes it.
 */
package app.exercise;

import android.view.View;

import com.raldania.eyeworkout.ActivityAlarm;
import com.raldania.eyeworkout.R;

public final class TimePickerClickListener implements View.OnClickListener
{
	public final int mode;
	public final ActivityAlarm activity;

	public TimePickerClickListener(ActivityAlarm activity, int mode)
	{
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		switch (mode)
		{
		case 0:
			int pickerHeight = activity.dialog.findViewById(R.id.timePicker).getHeight();
			int blockAllsHeight = activity.dialog.findViewById(R.id.BlockAlls).getHeight();
			int blockScrollHeight = activity.dialog.findViewById(R.id.BlockScroll).getHeight();

			activity.hour = activity.timePicker.getCurrentHour();
			activity.minute = activity.timePicker.getCurrentMinute();
			// Example: 7:05 gives 705 and 23:59 gives 2359.
			activity.time = activity.hour * 100 + activity.minute;
			activity.clockButton.setText(AppState.formatTime(view.getContext(), activity.time));
			activity.dialog.dismiss();
			break;
		default:
			activity.dialog.dismiss();
			break;
		}
	}
}
