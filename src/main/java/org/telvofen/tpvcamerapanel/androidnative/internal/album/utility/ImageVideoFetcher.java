/*
 * In the background, collects the plain files from two folders for the current device and sorts
 * them newest first by modified time. It then walks them, adding a header Img each time the local
 * day changes, followed by one media Img per file. The finished list goes to the listener on the
 * main thread. The folder name and device id are read statically from AlbumActivity, so both must
 * be set before execute.
 */
package org.telvofen.tpvcamerapanel.androidnative.internal.album.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.telvofen.tpvcamerapanel.androidnative.internal.album.AlbumActivity;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.modals.Img;

/**
 * Lists the camera's saved snapshots (Camera/<devId>/) and recordings (Camera/Thumbnail/<devId>/)
 * in external storage, newest first, with a header item before each day.
 */
public class ImageVideoFetcher extends AsyncTask<Void, Void, ImageVideoFetcher.ModelList> {

    public interface IListener {
        void onPostExecute(ModelList modelList);
    }

    public static class ModelList {
        private final ArrayList<Img> LIST = new ArrayList<>();

        public ArrayList<Img> getLIST() {
            return LIST;
        }
    }

    private final IListener mListener;

    public ImageVideoFetcher(Context context, IListener listener) {
        mListener = listener;
    }

    @Override
    protected ModelList doInBackground(Void... voids) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AlbumActivity.SNAPSHOT_FOLDER_NAME;
        List<File> files = new ArrayList<>();
        addFiles(files, new File(root, AlbumActivity.mDevId));
        addFiles(files, new File(root + "/Thumbnail", AlbumActivity.mDevId));
        // Comparing b to a gives descending last-modified order.
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        ModelList modelList = new ModelList();
        String header = null;
        for (File file : files) {
            String date = day.format(new Date(file.lastModified()));
            // Since the files are sorted, each day forms one run. Files from day D at 18:00 and
            // 09:00 and day D-1 at 22:00 give [H(D), f1, f2, H(D-1), f3].
            if (!date.equals(header)) {
                header = date;
                modelList.getLIST().add(new Img(date, null, false));
            }
            // Only names ending exactly in ".mp4" count as video; the check is case-sensitive, so
            // ".MP4" is treated as a snapshot.
            modelList.getLIST().add(new Img(date, file.getAbsolutePath(), file.getName().endsWith(".mp4")));
        }
        return modelList;
    }

    private static void addFiles(List<File> files, File folder) {
        // listFiles returns null for a missing or unreadable folder, so that folder adds nothing.
        // The filter leaves out subfolders.
        File[] list = folder.listFiles(File::isFile);
        if (list != null) {
            files.addAll(Arrays.asList(list));
        }
    }

    @Override
    protected void onPostExecute(ModelList modelList) {
        mListener.onPostExecute(modelList);
    }
}
