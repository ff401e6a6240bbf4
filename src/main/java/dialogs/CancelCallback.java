/*
 * Callback interface with one no-argument method, invoked when cancellation is passed on.
 */
package dialogs;

/**
 * Target of DismissOnCancelListener for kinds it does not list.
 */
public interface CancelCallback
{
    void onCanceled();
}
