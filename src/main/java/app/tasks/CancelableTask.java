/*
 * Abstract task that reports cancellation and registers cancel listeners, returning a
 * CancelableTask for chaining.
 */
package app.tasks;

public abstract class CancelableTask {
    public abstract boolean isCanceled();

    public abstract CancelableTask addOnCanceledListener(CancelListener listener);
}
