/*
 * Wraps a BackgroundTask in an anonymous AsyncTask and starts it on the shared thread pool, so
 * several tasks can run at once rather than one after another.
 */
package tasks;

import android.os.AsyncTask;

/**
 * Runs a BackgroundTask on the AsyncTask thread pool. The returned AsyncTask can be cancelled;
 * a cancelled task's onFinished is not called.
 */
public class TaskExecutor {

    public AsyncTask execute(final BackgroundTask task) {
        return new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                // Runs on a pool thread; the returned object reaches onFinished unchanged.
                return task.runInBackground();
            }

            @Override
            protected void onPostExecute(Object result) {
                task.onFinished(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
