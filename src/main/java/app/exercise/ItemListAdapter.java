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
 * holds ExerciseItem, and any other value holds ExerciseItem2. A list of the wrong type fails with
 * ClassCastException in getView.
 */
public final class ItemListAdapter extends BaseAdapter {
    public final ArrayList items;
    public final LayoutInflater inflater;
    public final int viewMode;

    public ItemListAdapter(Context context, ArrayList items, int viewMode) {
        this.viewMode = viewMode;
        // Every branch stores the same list and inflater. The mode only changes which row layout
        // getView builds.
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
    public Object getItem(int i) {
        switch (this.viewMode) {
        case 1:
	return this.items.get(i);
        case 2:
	return this.items.get(i);
        default:
	return this.items.get(i);
        }
    }

	@Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id stays tied to an item only while the list
        // order is unchanged.
        switch (this.viewMode) {
		case 1: {
			return i;
		}
		case 2: {
			return i;
		}
		default: {
			return i;
		}
        }
    }

	@Override
    public View getView(int i, View convertView, ViewGroup parent) {
        switch (this.viewMode) {
        case 0:
        	// Always a fresh row: a recycled one would keep the days and clock it highlighted before.
				convertView = this.inflater.inflate(R.layout.list_item_alarm, parent, false);
			AlarmItem vi = (AlarmItem) getItem(i);
			((TextView) convertView.findViewById(R.id.btnClock)).setText(vi.label);
		// Applied only when the alarm has a clock icon. Passing 0 for start, top and bottom leaves
		// those slots without a drawable.
		if (vi.hasClockIcon) {
			((TextView) convertView.findViewById(R.id.btnClock)).
				setTextColor(convertView.getResources().getColor(ActivitySchedule.weekColor.resourceId));
			((TextView) convertView.findViewById(R.id.btnClock)).
				setTypeface(null, Typeface.BOLD);
			((TextView) convertView.findViewById(R.id.btnClock)).
       setCompoundDrawablesWithIntrinsicBounds
       (0, 0, vi.clockIcon, 0);
		}
		// Each enabled day gets the week color, bold text and the "on" border. Disabled days are
		// left as they are.
		if (vi.monday)
		{
			highlightDay((TextView) convertView.findViewById(R.id.toggleMonday),
					convertView);
		}		
		if (vi.tuesday) 
		{
			highlightDay((TextView) convertView.findViewById(R.id.toggleTuesday),
				convertView);
		}
		if (vi.wednesday)
		{
			highlightDay((TextView) convertView.findViewById(R.id.toggleWednesday),
				convertView);
		}
		if (vi.thursday)
		{
			highlightDay((TextView) convertView.findViewById(R.id.toggleThursday),
				convertView);
		}
		if (vi.friday)
		{
			highlightDay((TextView) convertView.findViewById(R.id.toggleFriday),
				convertView);
		}
		if (vi.saturday)
		{
			highlightDay((TextView) convertView.findViewById(R.id.toggleSaturday),
				convertView);
		}
		if (vi.sunday) 
		{
			highlightDay((TextView) convertView.findViewById(R.id.toggleSunday),
				convertView);
		}
		return convertView;
        // The default branch comes before case 1 in the source, but mode 1 still goes to its own
        // case.
        default:
        	if (convertView == null)
		convertView = this.inflater.inflate(R.layout.list_item_xcs, parent, false);
		ExerciseItem2 vi2 = (ExerciseItem2) getItem(i);
		((ImageView) convertView.findViewById(R.id.icon_xcs)).setImageResource(vi2.icon);
		((TextView) convertView.findViewById(R.id.name_xcs)).setText(vi2.name);
		((TextView) convertView.findViewById(R.id.name_xcs)).setCompoundDrawablesWithIntrinsicBounds(0, 0, vi2.endDrawable, 0);
        return convertView;
		case 1: {
			if (convertView == null)
			convertView = this.inflater.inflate(R.layout.list_item_need, parent, false);
			ExerciseItem vi3 = (ExerciseItem) getItem(i);
			((TextView)convertView.findViewById(R.id.name_xcs)).setText(vi3.name);
			((ImageView)convertView.findViewById(R.id.icon_xcs)).setImageResource(vi3.icon);
			return convertView;
	}
        }
    }
	
	/**
	 * Styles a day toggle from resource ids held in ActivitySchedule. convertView is used only to
	 * reach Resources.
	 */
	public static void highlightDay(TextView view, View convertView) {
		view.setTextColor(convertView.getResources().getColor(ActivitySchedule.weekColor.resourceId));
		view.setTypeface(null, Typeface.BOLD);
		view.setBackgroundResource(ActivitySchedule.weekBorderOn.resourceId);
	}
}
