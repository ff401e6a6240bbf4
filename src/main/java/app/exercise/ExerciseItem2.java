package app.exercise;

/**
 * Immutable row for the exercise list of ActivityXcsList: icon and endDrawable are drawable ids.
 */
public final class ExerciseItem2
{
    public final String name;
    public final int icon;
    public final int endDrawable;

    public ExerciseItem2(String name, int icon, int endDrawable) {
        this.name = name;
        this.icon = icon;
        this.endDrawable = endDrawable;
    }
}
