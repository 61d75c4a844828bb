package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Plain file helper of My Art: lists the files of a folder (oldest first), tells whether a folder
 * exists and copies a file.
 */
public class FileStorage {
    public final Context context;

    public FileStorage(Context context) {
        this.context = context;
    }

    public boolean isDirectoryExists(String path) {
        File dir = new File(path);
        // exists() is also true for a plain file, so isDirectory() is checked as well.
        return dir.exists() && dir.isDirectory();
    }

    /**
     * The files (not folders) of the folder at path, oldest first; empty when the folder does not
     * exist.
     */
    public List<File> listFiles(String path) {
        // listFiles() returns null for a missing path, a non-folder or an I/O error.
        File[] files = new File(path).listFiles();
        List<File> list = new ArrayList<>();
        if (files == null) {
            return list;
        }
        // Folders are sorted too but are dropped by the loop below.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(a.lastModified(), b.lastModified());
                // Files with equal times are ordered by name, so the order does not vary between
                // calls.
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        for (File file : files) {
            if (file.isFile()) {
                list.add(file);
            }
        }
        return list;
    }

    /**
     * Copies the file at sourcePath to destinationPath, replacing it; false when the copy failed.
     */
    public boolean copy(String sourcePath, String destinationPath) {
        // An existing destination is truncated. A missing parent folder throws, and the method
        // returns false.
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(destinationPath)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The destination may already hold part of the data.
            return false;
        }
    }
}
