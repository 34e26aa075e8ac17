/*
 * Deletes the files in doInBackground and calls the listener from onPostExecute, which runs on the
 * main thread, so the listener may touch views. The list is kept by reference, so the caller
 * should not change it while the task runs.
 */
package org.telvofen.tpvcamerapanel.androidnative.internal.album.utility;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

import org.telvofen.tpvcamerapanel.androidnative.internal.album.modals.Img;

/**
 * Deletes the files of the given album items off the main thread, then tells the listener.
 */
public class DeleteFiles extends AsyncTask<Void, Void, Void> {

    public interface IListener {
        void onPostExecute();
    }

    private final ArrayList<Img> mList;
    private final IListener mListener;

    public DeleteFiles(Activity activity, ArrayList<Img> list, IListener listener) {
        mList = list;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (Img img : mList) {
            // Headers have no file, so they are skipped.
            if (!img.isHeader()) {
                // The result of delete is not checked, so the listener is called whether or not
                // each file was removed.
                new File(img.getContentUrl()).delete();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        mListener.onPostExecute();
    }
}
