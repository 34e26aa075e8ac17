/*
 * Keeps named JSON objects in memory and mirrors each one to a file in a directory, using a ".new"
 * file for fresh writes and a ".bak" file for the previous copy. save writes through to disk and
 * to the map, or deletes all three files when given null. get serves from the map and, on a miss,
 * loads from disk, trying the ".new", main and ".bak" files in that order. save locks the instance
 * and then the map, while get locks only the map.
 */
package app.data;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonFileCache {
    private static final String TAG = "a.a.a.l.c";
    /**
     * In-memory copy keyed by name; filled by save and by get on a disk hit.
     */
    public final Map<String, JSONObject> entries = new HashMap<>();
    public File directory = null;
    public String extension = "";

    /**
     * With a null directory the working directory is used and not created; otherwise the directory
     * is made absolute and created if absent.
     */
    public JsonFileCache(File directory) {
        if (directory == null) {
            this.directory = new File(System.getProperty("user.dir")).getAbsoluteFile();
        } else {
            this.directory = directory.getAbsoluteFile();
            this.directory.mkdirs();
        }
    }

    public JsonFileCache(File directory, String extension) {
        this(directory);
        // The dot is added here, so passing "json" gives files named "name.json".
        if (!extension.equals("")) {
            this.extension = "." + extension;
        }
    }

    public boolean save(String name, JSONObject data) {
        boolean result = false;
        if (name == null) {
            return false;
        }
        // A null object removes the entry. The backup, main and new files are deleted in that
        // order, and the map entry is dropped only if each file was absent or its deletion
        // succeeded.
        if (data == null) {
            synchronized (this) {
                File file = getFile(name);
                File safeFile = new File(file.getAbsolutePath() + ".bak");
                File newFile = new File(file.getAbsolutePath() + ".new");
                if (((!safeFile.exists()) || safeFile.delete()) && ((!file.exists()) || file.delete()) && ((!newFile.exists()) || newFile.delete())) {
                    result = true;
                    synchronized (entries) {
                        entries.remove(name);
                    }
                }
            }
        } else {
            byte[] dataBytes = data.toString().getBytes();
            synchronized (this) {
                File file = getFile(name);
                File safeFile = new File(file.getAbsolutePath() + ".bak");
                File newFile = new File(file.getAbsolutePath() + ".new");

                try {
                    // A parsable ".new" file left by an earlier save is promoted first: the main
                    // file becomes the backup and the ".new" file becomes the main file, so its
                    // content is not lost when ".new" is overwritten below.
                    if (readFile(newFile) != null) {
                        if (file.exists()) {
                            safeFile.delete();
                            file.renameTo(safeFile);
                        }
                        if (!newFile.renameTo(file)) {
                            throw new IOException("Stuck new file!");
                        }
                    }
                    FileOutputStream writer = new FileOutputStream(newFile);
                    try {
                        writer.write(dataBytes);
                    } finally {
                        writer.close();
                    }
                    // result is set once the bytes are on disk, so a failure after this point
                    // keeps the written ".new" file, which get reads first.
                    synchronized (entries) {
                        entries.put(name, data);
                        result = true;
                    }
                    // Keep the previous file as backup and move the freshly written one into place
                    safeFile.delete();
                    file.renameTo(safeFile);
                    newFile.renameTo(file);
                } catch (Exception ex) {
                    Log.e(TAG, "Error trying to write data to " + file.getAbsolutePath() + ":", ex);
                    // Only a write that never reached the map discards its ".new" file.
                    if (!result) {
                        newFile.delete();
                    }
                }
            }
        }
        return result;
    }

    public File getFile(String name) {
        return new File(directory, name + extension);
    }

    /**
     * Reads the whole file into one buffer sized from its length. Returns null when the file is
     * absent, is not a regular file, comes back short from a single read, or is not valid JSON;
     * errors are logged rather than thrown.
     */
    public final JSONObject readFile(File file) {
        try {
            if (file.exists() && file.isFile()) {
                int len = (int) file.length();
                byte[] buffer = new byte[len];
                FileInputStream reader = new FileInputStream(file);
                try {
                    if (reader.read(buffer) == len) {
                        return new JSONObject(new String(buffer));
                    }
                } finally {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error trying to load JSON data from " + file.getAbsolutePath() + ":", ex);
        }
        return null;
    }

    public JSONObject get(String name) {
        synchronized (entries) {
            JSONObject entry = entries.get(name);
            if (entry == null) {
                File file = getFile(name);
                File safeFile = new File(file.getAbsolutePath() + ".bak");
                File newFile = new File(file.getAbsolutePath() + ".new");

                // The ".new" file is tried first because it holds the latest write when a save
                // stopped before its final rename.
                entry = readFile(newFile);
                if (entry == null) {
                    entry = readFile(file);
                    if (entry == null) {
                        entry = readFile(safeFile);
                    }
                }
                // Misses are not cached, so a name with no file goes to disk on every call.
                if (entry != null) {
                    entries.put(name, entry);
                }
            }
            return entry;
        }
    }
}
