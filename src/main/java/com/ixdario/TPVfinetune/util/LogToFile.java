/*
 * Copies this process's logcat lines into timestamped files under a log directory. getInstance
 * builds one shared instance. Its constructor runs init, which picks the directory and deletes
 * files in it that are older than a day, and then records the current process id. start creates a
 * LogDumper thread that runs logcat and writes each line containing that id to a new file. stop
 * asks that thread to end and drops it.
 */
package com.ixdario.TPVfinetune.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogToFile {
    private static LogToFile mINSTANCE;
    private int mPId;
    // 定义log日志的路径
    private String mPATHLOGCAT;

    /**
     * Non-null only between start and stop, so a start after stop builds a new thread writing to a
     * new file.
     */
    private LogDumper mLogDumper = null;

    private LogToFile(Context context) {
        init(context);
        // 设置需要捕获的PID
        mPId = android.os.Process.myPid();
    }

    /**
     * 设置写入文件路径
     */
    public void init(Context context) {
        // When external storage is not mounted, the app's private files directory is used instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mPATHLOGCAT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download"
                    + File.separator + "Fine_Tune_log";
        } else {
            mPATHLOGCAT = context.getFilesDir().getAbsolutePath() + File.separator + "Download" + File.separator
                    + "Fine_tune_log";
        }
        File destDir = new File(mPATHLOGCAT);
        if (!destDir.exists()) {
            destDir.mkdirs();
        } else {
            //如果存在,则检查下时间
            File[] files = destDir.listFiles();
            // listFiles gives null when the path can't be listed, and then cleanup is skipped.
            if(files == null){
                TLog.e("error", "\u7a7a\u76ee\u5f55");
                return;
            }
            for (int i = 0; i < files.length; i++){
                long tmpTime = files[i].lastModified();

                // The limit is 24*60*60*1000 = 86,400,000 ms from the last modification, so a file
                // written 25 hours ago is deleted and one written 23 hours ago stays.
                if(System.currentTimeMillis() - tmpTime > 24 * 60 * 60 * 1000L){ //判断是否超过24小时
                    if (!files[i].delete()){
                        TLog.e("error", "delete file error");
                    }
                }
            }
        }
    }

    /**
     * Only the first caller's context sets the path, and later calls don't rerun init.
     */
    public static LogToFile getInstance(Context context) {
        if (mINSTANCE == null) {
            mINSTANCE = new LogToFile(context);
        }
        return mINSTANCE;
    }

    public void start() {
        if (mLogDumper == null)
            mLogDumper = new LogDumper(String.valueOf(mPId), mPATHLOGCAT);
        mLogDumper.start();
    }

    public void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }

    public String getFileName(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");    //设置日期格式
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    private class LogDumper extends Thread {

        private Process logcatProc;
        private BufferedReader mReader = null;
        private volatile boolean mRunning = true;
        String cmds = null;
        private String mPID;
        private FileOutputStream out = null;

        public LogDumper(String pid, String dir) {
            mPID = pid;
            try {
                // If the file can't be opened, out stays null and run still reads logcat but
                // writes nothing.
                out = new FileOutputStream(new File(dir, "FT-" + getFileName() + ".log"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            cmds = "logcat";
        }

        /**
         * Only clears the flag. The loop checks it before each readLine, so the thread ends after
         * the next line arrives.
         */
        public void stopLogs() {
            mRunning = false;
        }

        @Override
        public void run() {
            try {
                logcatProc = Runtime.getRuntime().exec(cmds);
                InputStream is = logcatProc.getInputStream();
                try (InputStreamReader isr = new InputStreamReader(is))
                {
                    mReader = new BufferedReader(isr, 1024);
                    String line = null;
                    while (mRunning && (line = mReader.readLine()) != null) {
                        if (line.length() == 0) {
                            continue;
                        }
                        // Plain substring match, so any line containing the id's digits is kept.
                        // Each kept line is written with a newline appended, using the default
                        // charset.
                        if (out != null && line.contains(mPID)) {
                            out.write((line + "\n").getBytes());
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    out = null;

                }
            }
        }
    }

}
