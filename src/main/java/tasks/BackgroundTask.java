/*
 * Splits a job into a worker-thread part returning an untyped result and a main-thread part
 * receiving it.
 */
package tasks;

/**
 * Work for TaskExecutor: runInBackground runs off the main thread; its result goes to onFinished
 * on the main thread, unless the task was cancelled.
 */
public abstract class BackgroundTask {

    public abstract Object runInBackground();

    public abstract void onFinished(Object result);
}
