/*
 * Declares three argument-free callback methods; implementers decide what each one does.
 */
package app.exercise;

public interface ActionCallbacks {

   void onFirst();
   void onSecond();
   void onThird();
}
