package de.renmeno.camping20.helper;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

/**
 * A background task run for one activity. AsyncTask.execute is final, so the task is not an
 * AsyncTask itself but drives one; its result reaches onPostExecute only while the activity has
 * not been destroyed.
 */
public abstract class ManagedAsyncTask<Params, Progress, Result> {

    private final FragmentActivity mActivity;
    private final AsyncTask<Params, Progress, Result> mTask = new AsyncTask<Params, Progress, Result>() {
        @Override
        protected void onPreExecute() {
            ManagedAsyncTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return ManagedAsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            if (!mActivity.isDestroyed()) {
                ManagedAsyncTask.this.onPostExecute(result);
            }
        }
    };

    public ManagedAsyncTask(FragmentActivity activity) {
        mActivity = activity;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final ManagedAsyncTask<Params, Progress, Result> execute(Params... params) {
        mTask.execute(params);
        return this;
    }

    public AsyncTask.Status getStatus() {
        return mTask.getStatus();
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return mTask.cancel(mayInterruptIfRunning);
    }
}
