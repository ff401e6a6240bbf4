package app.exercise;

/**
 * Immutable row for the exercise list. CustomItemClickListener fills icon from
 * AppState.exerciseIcon.
 */
public final class ExerciseItem
{
    /* exercise item for list view */
    public final int icon;
    public final String name;

    public ExerciseItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
