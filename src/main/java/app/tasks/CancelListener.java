/*
 * Callback with a single onCanceled hook that takes no arguments.
 */
package app.tasks;

public interface CancelListener {
    void onCanceled();
}
