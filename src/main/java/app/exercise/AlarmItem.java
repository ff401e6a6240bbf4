/*
 * Holds one alarm's display values in final fields that only the constructor sets, with one flag
 * per weekday from monday to sunday; nothing in the class reads or changes them after
 * construction.
 */
package app.exercise;

/**
 * Immutable row for the alarm list of ActivitySchedule. clockIcon is the switch drawable id and
 * hasClockIcon tells whether the alarm is enabled.
 */
public final class AlarmItem
{
    public final String label;
    public final int clockIcon;
    public final boolean hasClockIcon;
    /**
     * The seven weekday flags are separate booleans taken in constructor order, monday first and
     * sunday last, so callers must pass them in exactly that order.
     */
    public final boolean monday;
    public final boolean tuesday;
    public final boolean wednesday;
    public final boolean thursday;
    public final boolean friday;
    public final boolean saturday;
    public final boolean sunday;

    public AlarmItem(String label, int clockIcon, boolean hasClockIcon, boolean monday, boolean tuesday,
            boolean wednesday, boolean thursday, boolean friday, boolean saturday, boolean sunday) {
        this.label = label;
        this.clockIcon = clockIcon;
        this.hasClockIcon = hasClockIcon;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
    }
}
