package ric.ov.SimplyGomoku.Utils;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * This is the abstract class of the rotatable asynchronous task to use.
 * It helps returning events to the currently bound activity.
 *
 * @param <T1> The type of the parameter sent to the task upon execution.
 * @param <T2> The type of the parameters sent to the task after calling publishProgress(Progress...).
 * @param <T3> The type of the result sent by the task.
 */
public abstract class RotatableAsyncTask<T1, T2, T3> extends AsyncTask<T1, T2, T3> {

    /**
     * This is the class of the event returned when the task execution is complete.
     *
     * @param <T3> The type of the result sent by the task.
     */
    public static class OnTaskCompleteListener<T3> {

        /**
         * Event which returns the result of the ongoing process.
         *
         * @param result the result returned from the task.
         */
        public void onTaskComplete(T3 result) {
            // nothing by default
        }

    }

    /**
     * This is the class of the event returned when the task has failed during its execution.
     */
    public static class OnTaskFailListener {

        /**
         * Event which returns the error of the ongoing process.
         *
         * @param ex the exception returned as a result of the failure of the task.
         */
        public void onTaskFail(Exception ex) {
            // nothing by default
        }

    }

    /**
     * The activity that is bound to this task
     */
    private Activity _activity;
    /**
     * Listener called when the task completes successfully
     */
    private OnTaskCompleteListener<T3> _listenerComplete = new OnTaskCompleteListener<>();
    /**
     * Listener called when the task fails
     */
    private OnTaskFailListener _listenerFail = new OnTaskFailListener();
    /**
     * The current exception thrown during the task execution.
     */
    private Exception _exception;

    /**
     * Construct the rotatable asynchronous task bound to the given activity.
     *
     * @param activity The activity to construct from.
     */
    public RotatableAsyncTask(Activity activity) {
        // The task is bound from construction, so events reach this activity until unbindActivity
        // is called.
        bindActivity(activity);
    }

    /**
     * Called to execute the task of the process in an asynchronous way (i.e. in a separate thread).
     *
     * @param params The parameter of the Async process.
     * @return the returned result to return when finishing the process.
     */
    @Override
    protected final T3 doInBackground(T1... params) {
        // On failure the result stays null, and the stored exception decides which listener runs.
        T3 result = null;

        try {
            result = doInBackgroundEx(params);
        } catch (Exception ex) {
            // Only Exception is caught, so Errors still propagate. The field is read in
            // onPostExecute after this method returns.
            _exception = ex;
        }

        return result;
    }

    /**
     * A call to execute the task of the process in an asynchronous way (i.e. in a separate thread).
     *
     * @param params The parameter of the Async process.
     * @return the returned result to return when finishing the process.
     * @throws Exception the exception that has occurred during the process, can be handled using try-catch.
     */
    protected abstract T3 doInBackgroundEx(T1... params) throws Exception;

    /**
     * Bind an activity to this task.
     *
     * @param activity The activity to bind to.
     */
    public final void bindActivity(Activity activity) {
        _activity = activity;
    }

    /**
     * Unbind an activity from this task.
     */
    public final void unbindActivity() {
        // While unbound, a finishing task delivers nothing, and the result is not kept for a later
        // bindActivity.
        _activity = null;
    }

    /**
     * Get the current bound activity if any.
     *
     * @return The current bound activity.
     */
    public final Activity boundActivity() {
        return _activity;
    }

    /**
     * Called to execute the task of completed process in the UI thread - needed if the activity is not null.
     *
     * @param result the result returned from the task.
     */
    @Override
    protected final void onPostExecute(T3 result) {
        // With no bound activity, neither listener is called and the outcome is dropped.
        if (_activity != null) {
            // A stored exception wins over the result. A task that returns null without throwing
            // still reaches onTaskComplete.
            if (_exception == null)
                _listenerComplete.onTaskComplete(result);
            else
                _listenerFail.onTaskFail(_exception);
        }
    }

    /**
     * Register to the async task complete event.
     *
     * @param listener the complete listener to return upon task finish.
     */
    public final void setOnTaskCompleteListener(OnTaskCompleteListener<T3> listener) {
        // This replaces the default no-op listener. Passing null causes a NullPointerException
        // when the task completes with an activity bound.
        _listenerComplete = listener;
    }

    /**
     * Register to the async task failure event.
     *
     * @param listener the listener to return upon task failure.
     */
    public final void setOnTaskFailListener(OnTaskFailListener listener) {
        // Same rule as the complete listener: null causes a NullPointerException when a failure is
        // delivered.
        _listenerFail = listener;
    }

}
