/*
 * Redeclares onComplete from the Play services OnCompleteListener under this package's own type
 * name.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public interface CompleteListener<TResult> extends OnCompleteListener<TResult> {
    public void onComplete(Task<TResult> task);
}
