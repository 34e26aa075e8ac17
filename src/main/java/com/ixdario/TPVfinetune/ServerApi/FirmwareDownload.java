/*
 * Downloads one firmware file over HTTP on a background thread and resumes it across attempts.
 * OTAInfoHelper keeps one row per model with the URL, file path, byte position and total size, and
 * each downloadFile call reads that row, sends a Range request from the saved position, appends to
 * the file and saves the new position after every chunk. Progress, completion, interruption and
 * failure go out through MessagePumpEngine; completion also goes to the owning
 * FirmwareUpdateService once the file's MD5 matches the service's checksum. A newer downloadFile
 * call or stopDownloadFW makes a running loop stop.
 */
package com.ixdario.TPVfinetune.ServerApi;

import com.ixdario.TPVfinetune.OTAManager.DownloadInfo;
import com.ixdario.TPVfinetune.OTAManager.OTAInfoHelper;
import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.services.FirmwareUpdateService;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FirmwareDownload {
    private static final String TAG = FirmwareDownload.class.getSimpleName();
    private FirmwareUpdateService mService;
    /**
     * Volatile so the download thread sees a stop request set from another thread without locking.
     */
    private volatile boolean mStopDownload = false;
    /**
     * Always the most recently started thread; isStopped compares it with the current thread, so
     * an older thread stops by itself once a new one is assigned.
     */
    private volatile Thread mDownloadThread;

    public FirmwareDownload(FirmwareUpdateService service) {
        mService = service;
    }

    public void downloadFile(final String urlStr) {
        final Thread previous = mDownloadThread;
        // Cleared before the new thread starts; an older thread still stops because
        // mDownloadThread no longer points at it.
        mStopDownload = false;
        mDownloadThread = new Thread(() -> {
            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            RandomAccessFile randomAccessFile = null;
            try {
                // A download that is still running stops after its current chunk; wait for it
                // so that only one thread writes the file and the row.
                if (previous != null) {
                    previous.join();
                }
                String dirPath = mService.getDownloadPath();
                long startTime = System.currentTimeMillis();
                TLog.i(TAG, "startTime=" + startTime);
                // Takes the text after the last slash, so "a/b/app.bin" gives "app.bin"; it is
                // joined to dirPath with no separator, so getDownloadPath must end in one.
                String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
                OTAInfoHelper otaInfoHelper = new OTAInfoHelper(PlayFiApp.getPlayFiAppContext());
                String modelName = mService.getPlayFiDevice().getModelName();
                checkFileExist(dirPath);

                DownloadInfo downloadInfo = prepareDownloadInfo(urlStr, otaInfoHelper);
                // A stored position equal to a nonzero size means every byte is already on disk,
                // so only the checksum is checked again and no connection is opened.
                if (isDownloadComplete(downloadInfo)) {
                    checkAndNotify(dirPath + fileName, otaInfoHelper, urlStr);
                    return;
                }

                URL url = new URL(urlStr);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Example: a saved position of 4096 with a size of 10000 sends "bytes=4096-10000";
                // a fresh download sends no Range header and receives the whole file.
                if (downloadInfo.getDownloadPos() != 0) {
                    urlConnection.setRequestProperty("Range", "bytes=" + downloadInfo.getDownloadPos()
                            + "-" + downloadInfo.getDownloadSize());
                }

                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                // getContentLength gives -1 when the server sends no length, which isStreamValid
                // rejects, and that return sends no message. On a resumed request it is the
                // remaining length, which is not stored because a row already exists.
                int fileSize = urlConnection.getContentLength();
                if (!isStreamValid(inputStream, fileSize)) {
                    inputStream.close();
                    return;
                }

                // Only a model without a row gets one, and this fills downloadInfo in place so the
                // loop below divides by the real total size.
                updateDatabase(otaInfoHelper, fileSize, modelName, urlStr, dirPath + fileName,
                        downloadInfo);

                // Mode "rwd" writes each chunk's content to storage synchronously, and the seek
                // puts resumed bytes right after those already saved.
                randomAccessFile = new RandomAccessFile(dirPath + fileName, "rwd");
                randomAccessFile.seek(downloadInfo.getDownloadPos());
                byte[] buffer = new byte[1024];
                int length;
                int downloadSize = downloadInfo.getDownloadPos();
                int percent = 0;
                int oldPercent = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, length);
                    downloadSize += length;
                    // Saving the position after every write of up to 1024 bytes lets an
                    // interrupted run resume at the last written chunk.
                    otaInfoHelper.updateInfo(modelName, downloadSize, urlStr);

                    // The float cast avoids integer division: 5120 of 10240 bytes gives 50 rather
                    // than 0.
                    percent = (int) (((float) downloadSize / downloadInfo.getDownloadSize()) * 100);
                    percent = notifyProgressChange(percent, oldPercent);
                    oldPercent = percent;
                    TLog.d(TAG, "download progress: " + percent + "%");
                    // Checked only after both the write and the position update, so a stopped run
                    // leaves the file and the row in agreement.
                    if (!isStopped()) {
                        continue;
                    }
                    break;
                }
                randomAccessFile.close();
                // Reached both after a finished loop and after a stopped one; checkAndNotify tells
                // the two apart using isStopped().
                checkAndNotify(dirPath + fileName, otaInfoHelper, urlStr);

                long endTime = System.currentTimeMillis();
                long totalTime = (endTime - startTime);
                TLog.i(TAG, "totalTime=" + totalTime);
                inputStream.close();
            } catch (Exception e) {
                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.FW_DOWNLOAD_FAIL);
                TLog.e(TAG, "error: " + e.getMessage(), e);
            } finally {
                closeQuietly(randomAccessFile);
                closeQuietly(inputStream);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        });
        mDownloadThread.start();
    }

    private boolean isStreamValid(InputStream inputStream, int fileSize) {
        return fileSize > 0 && inputStream != null;
    }

    private void updateDatabase(OTAInfoHelper otaInfoHelper, int fileSize, String modelName
            , String urlStr, String path, DownloadInfo downloadInfo) {
        // A model that already has a row keeps the values prepareDownloadInfo loaded into
        // downloadInfo.
        boolean isExist = otaInfoHelper.isHasInfo(modelName);
        if (!isExist) {
            downloadInfo.setDLVersion("1");
            downloadInfo.setDownloadPos(0);
            downloadInfo.setDownloadSize(fileSize);
            downloadInfo.setModelName(modelName);
            downloadInfo.setUrl(urlStr);
            downloadInfo.setPath(path);
            otaInfoHelper.saveInfo(downloadInfo);
        }
    }

    private void checkFileExist(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The nonzero check keeps a blank info (0 of 0 bytes) from counting as complete.
     */
    private boolean isDownloadComplete(DownloadInfo downloadInfo) {
        return downloadInfo.getDownloadSize() == downloadInfo.getDownloadPos() &&
                downloadInfo.getDownloadSize() != 0;
    }

    private int notifyProgressChange(int percent, int oldPercent) {
        // Sends the new percent, and only when progress has risen. The
        // returned value becomes the next oldPercent.
        if (oldPercent < percent) {
            MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.FW_DOWNLOAD_PROGRESS, percent);
        }
        return percent;
    }

    /**
     * Starts from a blank info at position 0. A stored row for this model whose URL differs,
     * ignoring case, is discarded: its file and row are deleted and the blank info is returned
     * instead.
     */
    private DownloadInfo prepareDownloadInfo(String urlStr, OTAInfoHelper otaInfoHelper) {
        DownloadInfo downloadInfo;
        String modelName = mService.getPlayFiDevice().getModelName();
        downloadInfo = new DownloadInfo("", "", "", "", 0,
                0);
        boolean isExist = otaInfoHelper.isHasInfo(modelName);
        if (isExist) {
            downloadInfo = otaInfoHelper.getInfo(modelName);
            if (!urlStr.equalsIgnoreCase(downloadInfo.getUrl())) {
                File file = new File(downloadInfo.getPath());
                if (!file.delete()) {
                    TLog.d(TAG, "error while delete info");
                }
                if (downloadInfo.getUrl() != null) {
                    otaInfoHelper.delete(downloadInfo.getUrl());
                }
                downloadInfo = new DownloadInfo("", "", "", "", 0,
                        0);
            }
        }
        return downloadInfo;
    }
    /**
     * With no service or no expected checksum, no message is sent at all and the thread just ends.
     */
    private void checkAndNotify(String filePath, OTAInfoHelper otaInfoHelper, String urlStr) {
        String checksumFile = AppUtil.md5sum(filePath);
        if (null != mService && null != mService.getCheckSum()) {
            // A stopped download never reports completion, even when the checksum matches. A
            // mismatch reports an interrupt if the download was stopped, and a failure otherwise;
            // a failed file is deleted with its record, so the next try downloads it again.
            if (mService.getCheckSum().equalsIgnoreCase(checksumFile) && !isStopped()) {
                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.FW_DOWNLOAD_COMPLETE);
                mService.sendInternalCommand(FirmwareUpdateService.FirmwareDownloadCommand.FIRMWARE_DOWNLOAD_COMPLETE,
                        filePath);
            } else {
                TLog.d(TAG, "incorrect checksum: " + checksumFile);
                if (isStopped()) {
                    MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.FW_DOWNLOAD_INTERRUPT);
                } else {
                    new File(filePath).delete();
                    otaInfoHelper.delete(urlStr);
                    MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.FW_DOWNLOAD_FAIL);
                }
            }
        }
    }

    /**
     * Only raises the flag: the loop notices it after the chunk it is writing, and the flag stays
     * set until the next downloadFile call clears it.
     */
    public void stopDownloadFW() {
        mStopDownload = true;
    }

    /**
     * True once stopDownloadFW was called, or once a newer downloadFile call has taken over.
     */
    private boolean isStopped() {
        return mStopDownload || mDownloadThread != Thread.currentThread();
    }

    /**
     * Close errors are logged, not thrown, so the finally block still reaches the disconnect after
     * either close fails.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            TLog.e(TAG, "error while closing: " + e.getMessage(), e);
        }
    }
}
