/*
 * A second no-argument onCanceled callback, shaped like CancelListener but a separate type.
 */
package app.tasks;

public interface CanceledListener {
    void onCanceled();
}
