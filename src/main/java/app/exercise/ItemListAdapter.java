/*
 * Feeds rows to an Android list view from one untyped list, choosing the row layout and the cast
 * of each element by viewMode. The list view sizes itself with getCount, fetches entries with
 * getItem and builds rows with getView. Alarm rows are styled through highlightDay. Both read
 * resource ids from ActivitySchedule's static weekColor and weekBorderOn fields, so these must be
 * non-null before an alarm row is drawn.
 */
package app.exercise;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldania.eyeworkout.ActivitySchedule;
import com.raldania.eyeworkout.R;

import java.util.ArrayList;

/**
 * Adapter over a raw list whose element type depends on viewMode. Mode 0 holds AlarmItem, mode 1
 * holds ExerciseItem, and any other value holds MarkedExerciseItem. A list of the wrong type fails
 * with ClassCastException in getView.
 */
public final class ItemListAdapter extends BaseAdapter {
    /**
     * Only the reference is stored, so later changes to the caller's list show up in getCount and
     * getItem.
     */
    public final ArrayList items;
    public final LayoutInflater inflater;
    public final int viewMode;

    /**
     * Every branch stores the same list and inflater, so viewMode only takes effect in getView.
     */
    public ItemListAdapter(Context context, ArrayList items, int viewMode) {
        this.viewMode = viewMode;
        switch (this.viewMode) {
        case 1:
	this.items = items;
	this.inflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return;
        case 2:
	this.items = items;
	this.inflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return;		
        default:
	this.items = items;
	this.inflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }
    
    @Override
    public int getCount() {
        switch (this.viewMode) {
        case 1:
	return this.items.size();
        case 2:
	return this.items.size();
        default:
	return this.items.size();
        }
    }

	@Override
    public Object getItem(int position) {
        switch (this.viewMode) {
        case 1:
	return this.items.get(position);
        case 2:
	return this.items.get(position);
        default:
	return this.items.get(position);
        }
    }

	/**
	 * The id is the row position, so an id does not stay with its entry when the list is reordered
	 * or shortened.
	 */
	@Override
    public long getItemId(int position) {
        switch (this.viewMode) {
		case 1: {
			return position;
		}
		case 2: {
			return position;
		}
		default: {
			return position;
		}
        }
    }

	/**
	 * Case order does not matter here: mode 0 takes the alarm branch, mode 1 takes case 1, and
	 * every other value, 2 included, takes default.
	 */
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (this.viewMode) {
        case 0:
        	// Always a fresh row: a recycled one would keep the days and clock it highlighted before.
				convertView = this.inflater.inflate(R.layout.list_item_alarm, parent, false);
			AlarmItem alarm = (AlarmItem) getItem(position);
			((TextView) convertView.findViewById(R.id.btnClock)).setText(alarm.label);
		// Only an alarm with hasClockIcon gets a bold, week-colored label with clockIcon drawn
		// after the text.
		if (alarm.hasClockIcon) {
			((TextView) convertView.findViewById(R.id.btnClock)).
				setTextColor(convertView.getResources().getColor(ActivitySchedule.weekColor.resourceId));
			((TextView) convertView.findViewById(R.id.btnClock)).
				setTypeface(null, Typeface.BOLD);
			((TextView) convertView.findViewById(R.id.btnClock)).
       setCompoundDrawablesWithIntrinsicBounds
       (0, 0, alarm.clockIcon, 0);
		}
		// The seven day checks are independent, so an alarm with no day set shows every toggle
		// with its layout styling.
		if (alarm.monday)
		{
			highlightDay((TextView) convertView.findViewById(R.id.toggleMonday),
					convertView);
		}		
		if (alarm.tuesday) 
		{
			highlightDay((TextView) convertView.findViewById(R.id.toggleTuesday),
				convertView);
		}
		if (alarm.wednesday)
		{
			highlightDay((TextView) convertView.findViewById(R.id.toggleWednesday),
				convertView);
		}
		if (alarm.thursday)
		{
			highlightDay((TextView) convertView.findViewById(R.id.toggleThursday),
				convertView);
		}
		if (alarm.friday)
		{
			highlightDay((TextView) convertView.findViewById(R.id.toggleFriday),
				convertView);
		}
		if (alarm.saturday)
		{
			highlightDay((TextView) convertView.findViewById(R.id.toggleSaturday),
				convertView);
		}
		if (alarm.sunday) 
		{
			highlightDay((TextView) convertView.findViewById(R.id.toggleSunday),
				convertView);
		}
		return convertView;
        default:
        	// Reusing a recycled row works here because the icon, the name and the end drawable
        	// are all set again on each call.
        	if (convertView == null)
		convertView = this.inflater.inflate(R.layout.list_item_xcs, parent, false);
		MarkedExerciseItem markedItem = (MarkedExerciseItem) getItem(position);
		((ImageView) convertView.findViewById(R.id.icon_xcs)).setImageResource(markedItem.icon);
		((TextView) convertView.findViewById(R.id.name_xcs)).setText(markedItem.name);
		((TextView) convertView.findViewById(R.id.name_xcs)).setCompoundDrawablesWithIntrinsicBounds(0, 0, markedItem.endDrawable, 0);
        return convertView;
		// This layout shares the icon_xcs and name_xcs ids with the marked layout, and no end
		// drawable is set on it.
		case 1: {
			if (convertView == null)
			convertView = this.inflater.inflate(R.layout.list_item_need, parent, false);
			ExerciseItem exerciseItem = (ExerciseItem) getItem(position);
			((TextView)convertView.findViewById(R.id.name_xcs)).setText(exerciseItem.name);
			((ImageView)convertView.findViewById(R.id.icon_xcs)).setImageResource(exerciseItem.icon);
			return convertView;
	}
        }
    }
	
	/**
	 * The convertView argument only supplies the Resources used to resolve the color.
	 */
	public static void highlightDay(TextView view, View convertView) {
		view.setTextColor(convertView.getResources().getColor(ActivitySchedule.weekColor.resourceId));
		view.setTypeface(null, Typeface.BOLD);
		view.setBackgroundResource(ActivitySchedule.weekBorderOn.resourceId);
	}
}
