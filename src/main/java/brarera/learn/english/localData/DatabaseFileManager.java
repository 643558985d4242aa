/*
 * Reads and writes whole text files under the AppLoader.cachePath directory prefix through one
 * lazily created shared instance. The query classes use it to persist their JSON caches: they pass
 * a relative path starting with a slash and exchange the entire file content as a single string.
 */
package brarera.learn.english.localData;

import brarera.learn.english.AppLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;

public class DatabaseFileManager {

    private static volatile DatabaseFileManager databaseFileManager = null;

    /**
     * Double-checked lazy creation: the second read inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static DatabaseFileManager getInstance() {
        DatabaseFileManager localInstance = databaseFileManager;
        if (localInstance == null) {
            synchronized (DatabaseFileManager.class) {
                localInstance = databaseFileManager;
                if (localInstance == null) {
                    databaseFileManager = localInstance = new DatabaseFileManager();
                }
            }
        }
        return localInstance;
    }

    /**
     * Any failure, such as a missing file, is swallowed and yields an empty string, which the
     * callers' JSON parsers reject and replace with an empty cache.
     */
    public String readFile(String path) {
        try {
            InputStream in = new FileInputStream(AppLoader.cachePath + path);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String receiveString;
            // readLine drops line terminators and lines are appended with no separator, so a file
            // holding "ab" and "cd" on two lines returns "abcd".
            while ((receiveString = bufferedReader.readLine()) != null) {
                sb.append(receiveString);
            }
            String ret = sb.toString();
            in.close();
            return ret;
        } catch (Exception e) {
        }
        return "";
    }

    public void writeFile(String content, String path) {
        try {
            File file = new File(AppLoader.cachePath + path);
            // FileWriter truncates an existing file, so each call replaces the whole content;
            // errors are only printed, and callers cannot tell that a write failed.
            Writer fileWriter = new FileWriter(file);
            try {
                fileWriter.append(content);
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
