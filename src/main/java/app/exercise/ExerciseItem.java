package app.exercise;

/**
 * Immutable row for the exercise list. CustomItemClickListener fills repeats from
 * AppState.exerciseDuration.
 */
public final class ExerciseItem
{
    /* exercise item for list view */
    public final int repeats;
    public final String name;

    public ExerciseItem(String name, int repeats) {
        this.name = name;
        this.repeats = repeats;
    }
}
