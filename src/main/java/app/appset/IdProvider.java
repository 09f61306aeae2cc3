/*
 * Supplies an identifier asynchronously as a Task from getIdTask.
 */
package app.appset;

import com.google.android.gms.tasks.Task;

public interface IdProvider {

    Task getIdTask();
}
