/*
 * Scene contract: prepare runs once, advance runs before each frame's drawing, and endFrame runs
 * after it.
 */
package app.exercise;

public interface RelaxScene {
    void prepare ();
    void advance ();
    void endFrame ();
    int getLayerCount ();
}
