/*
 * Holds one exercise-list row as a name plus two drawable ids in final fields, set once by the
 * constructor and read directly.
 */
package app.exercise;

/**
 * Immutable row for the exercise list of ActivityXcsList: icon and endDrawable are drawable ids;
 * endDrawable is the yes or no mark of the exercise's enabled state.
 */
public final class MarkedExerciseItem
{
    public final String name;
    public final int icon;
    public final int endDrawable;

    public MarkedExerciseItem(String name, int icon, int endDrawable) {
        this.name = name;
        this.icon = icon;
        this.endDrawable = endDrawable;
    }
}
