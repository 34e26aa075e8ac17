package com.bellatra.asc.aiot.utils.log;

import android.os.Handler;
import android.os.HandlerThread;

import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats each log line as plain text (time, level, tag, message) for the disk log adapter, and
 * appends it to logs/log.txt in the app's files folder on a background thread.
 */
public class TxtFormatStrategy implements FormatStrategy {
    private static final String LEVELS = "??VDIWEA";
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private final LogStrategy logStrategy;

    private TxtFormatStrategy(LogStrategy logStrategy) {
        this.logStrategy = logStrategy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        String level = priority >= 0 && priority < LEVELS.length() ? String.valueOf(LEVELS.charAt(priority)) : "?";
        logStrategy.log(priority, tag, dateFormat.format(new Date()) + " " + level + " " + tag + ": " + message + "\n");
    }

    public static class Builder {
        public TxtFormatStrategy build() {
            HandlerThread thread = new HandlerThread("TxtLogWriter");
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            File file = new File(new File(Utils.getApp().getFilesDir(), "logs"), "log.txt");
            return new TxtFormatStrategy((priority, tag, line) -> handler.post(() -> {
                file.getParentFile().mkdirs();
                try (FileWriter writer = new FileWriter(file, true)) {
                    writer.write(line);
                } catch (IOException ignored) {
                    // a lost log line is not worth failing for
                }
            }));
        }
    }
}
