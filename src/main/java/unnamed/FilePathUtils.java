/*
 * Stores files for the app: it copies assets and saves bitmaps into folders under the app's
 * private files directory, and saves bitmaps to the shared picture gallery. It also offers path
 * helpers for extensions, file URIs, deletion and document existence checks. getAppDirectory
 * resolves and creates the private folder before each private write. Gallery saves go through
 * MediaStore from Android Q and through a folder under the external storage root below it, so the
 * returned string is a content URI in one case and a file path in the other. Failures are printed
 * and reported as null rather than thrown.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePathUtils {
    /**
     * Read once when the class loads; gallery saves below Q build their folder from it.
     */
    public static String externalStorageRoot = Environment.getExternalStorageDirectory().toString();

    public static String tag = "FileUtils";

    /**
     * Copies an asset into filesDir/directoryName, replacing any existing file. Returns the path,
     * or null if the copy failed.
     */
    public static String copyAssetToFile(Context context, String fileName, String directoryName) {
        String appDirectory = getAppDirectory(directoryName, context);
        File file = new File(appDirectory + File.separator + fileName);
        if (file.exists()) {
            file.exists();
            file.delete();
            file.exists();
        }
        InputStream is = null;
        OutputStream fos = null;
        try {
            is = context.getAssets().open(fileName);
            fos = new FileOutputStream(file.getAbsoluteFile());
            // Copies in 1024-byte chunks until read reports no more bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            is.close();
            fos.close();
        } catch (Throwable e) {
            e.printStackTrace();
            // Any Throwable, not only IOException, ends in null; the finally block still closes
            // whichever streams were opened.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    public static void deleteFile(String filePath) {
        if (filePath == null) {
            return;
        }
        final File file = new File(filePath.replace("file://", ""));

        // Missing paths and directories are left alone, and the result of delete is not reported.
        if (file.exists() && file.isFile()) {
            String msg = "deleted file: " + file;
            file.delete();
        }
    }

    public static String getFileExtension(@NonNull String filePath) {
        // Takes the text after the last dot, lowercased: "photo.JPG" gives "jpg", "a.tar.gz" gives
        // "gz". With no dot, lastIndexOf is -1, so the whole path comes back, e.g. "README" gives
        // "readme".
        return filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).toLowerCase();
    }

    public static boolean isFileExists(Activity activity, Uri uri) {
        String msg = "isFileExists() ->" + uri;
        boolean exists = false;
        // Null or empty input gives false without touching the resolver.
        if (activity == null || uri == null || uri.toString() == null || uri.toString().length() == 0) {
            return false;
        }
        DocumentFile pathDocument = null;
        // DocumentFile.fromSingleUri needs KitKat; on older releases pathDocument stays null and
        // the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pathDocument = DocumentFile.fromSingleUri(activity, uri);
        }
        if (pathDocument == null) {
            return false;
        }
        Uri documentUri = pathDocument.getUri();
        ContentResolver contentResolver = activity.getContentResolver();
        Cursor c = null;
        try {
            // The document counts as existing when querying its document_id column yields at least
            // one row. Any exception on the way is logged and leaves the answer false.
            c = contentResolver.query(documentUri, new String[]{"document_id"}, null, null, null);
            if (c.getCount() > 0) {
                exists = true;
            }
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            // The cursor is closed on every path, including after a logged failure.
            if (c != null) c.close();
        }
        return exists;
    }

    public static String getAppDirectory(String directory, Context context) {
        // Resolves to filesDir plus the name, e.g. "stickers" gives <filesDir>/stickers. mkdirs
        // also creates missing parents, and its result is not checked.
        File fileDirectory = new File(context.getFilesDir().getAbsolutePath() + "/" + directory);
        if (!fileDirectory.exists()) {
            fileDirectory.getName();
            fileDirectory.mkdirs();
        }
        return fileDirectory.getAbsolutePath();
    }

    /**
     * Writes the bitmap into the private folder from getAppDirectory, replacing any file of the
     * same name, and returns its absolute path. Returns null on a null context or any failure.
     */
    public static String saveBitmapToDirectory(Context context, Bitmap srcImageBm, String subDirectory, String photoName, Bitmap.CompressFormat compressFormat) {
        FileOutputStream outputStream = null;
        if (context == null) {
            return null;
        }
        String appDirectory = getAppDirectory(subDirectory, context);

        // The name ends in the extension of compressFormat: .png, .jpeg or .webp.
        String extension = compressFormat == Bitmap.CompressFormat.PNG ? "png" : compressFormat == Bitmap.CompressFormat.JPEG ? "jpeg" : "webp";
        // For example, photoName "p1" with JPEG gives <dir>/p1.jpeg.
        String filePath = appDirectory + File.separator + photoName + "." + extension;
        File file = new File(filePath);
        if (file.exists()) {
            file.exists();
            file.delete();
            file.exists();
        }
        try {
            outputStream = new FileOutputStream(file);
            // Quality 100 is the highest setting for JPEG and WEBP; PNG is lossless and ignores
            // it.
            srcImageBm.compress(compressFormat, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            file.getAbsolutePath();
            // The scan runs asynchronously and the listener ignores its result, so the path is
            // returned without waiting for indexing.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            String logTag = FilePathUtils.tag;
                        }
                    });
            return file.getAbsolutePath();
        } catch (Throwable th) {
            th.printStackTrace();
            th.getMessage();
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the bitmap as a public picture. Returns a content URI string from Q onward, or an
     * absolute file path on older releases, and null on a null context or failure.
     */
    public static String saveBitmapToGallery(Context context, Bitmap srcImageBm, String subDirectory, String photoName, Bitmap.CompressFormat compressFormat) {
        if (context == null) {
            return null;
        }
        // Name and type follow compressFormat: png, jpeg or webp.
        String extension = compressFormat == Bitmap.CompressFormat.PNG ? "png" : compressFormat == Bitmap.CompressFormat.JPEG ? "jpeg" : "webp";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            // These keys are MediaStore column names; the entry is filed as
            // Pictures/subDirectory/photoName.extension.
            contentValues.put("_display_name", photoName + "." + extension);
            contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + subDirectory);
            contentValues.put("mime_type", "image/" + extension);
            // The size comes from getByteCount, the bitmap's in-memory pixel bytes, e.g. 1000 x
            // 1000 at 4 bytes per pixel gives 4,000,000.
            contentValues.put("_size", Integer.valueOf(srcImageBm.getByteCount()));
            contentValues.put("width", Integer.valueOf(srcImageBm.getWidth()));
            contentValues.put("height", Integer.valueOf(srcImageBm.getHeight()));
            // is_pending 1 keeps the entry hidden from other apps until it is reset below. If the
            // write fails, the entry is deleted instead and null is returned.
            contentValues.put("is_pending", 1);
            ContentResolver contentResolver = context.getContentResolver();
            // "external_primary" names the primary shared storage volume.
            Uri collectionUri = MediaStore.Images.Media.getContentUri("external_primary");
            Uri itemUri = null;
            // With no resolver or collection URI, no row is inserted, itemUri stays null and the
            // method returns null.
            if (!(contentResolver == null || collectionUri == null)) {
                itemUri = contentResolver.insert(collectionUri, contentValues);
            }
            if (itemUri != null) {
                // try-with-resources closes the stream before the pending flag is cleared below.
                try (OutputStream fos = contentResolver.openOutputStream(itemUri)) {
                    if (fos != null) {
                        srcImageBm.compress(compressFormat, 100, fos);
                        fos.flush();
                    }
                } catch (IOException throwable) {
                    throwable.printStackTrace();
                    throwable.getMessage();
                    contentResolver.delete(itemUri, null, null);
                    return null;
                }
                // Cleared so the update changes just is_pending and rewrites no other column.
                contentValues.clear();
                contentValues.put("is_pending", 0);
                contentResolver.update(itemUri, contentValues, null, null);
                itemUri.toString();
            }
            if (itemUri != null) {
                return itemUri.toString();
            }
            return null;
        }

        // Below Q, the folder sits directly under the external storage root, e.g. subDirectory
        // "Edits" gives <root>/Edits, and is created with parents if missing.
        String imageFolderPath = externalStorageRoot + "/" + subDirectory;
        File imageFolder = new File(imageFolderPath);
        if (!imageFolder.exists()) {
            imageFolder.getName();
            imageFolder.mkdirs();
        }
        String imgPath = imageFolder.getAbsolutePath() + File.separator + photoName + "." + extension;
        File imgFile = new File(imgPath);
        // An existing image of the same name is removed so the new bitmap replaces it.
        if (imgFile.exists()) {
            imgFile.exists();
            imgFile.delete();
        }
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(imgFile);
            srcImageBm.compress(compressFormat, 100, fout);
            fout.flush();
            fout.close();
            imgFile.getAbsolutePath();
            // Asks the media scanner to index the new file; the path is returned without waiting
            // for it.
            MediaScannerConnection.scanFile(context, new String[]{imgFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            String logTag = FilePathUtils.tag;
                        }
                    });
            return imgFile.getAbsolutePath();
        } catch (Throwable th2) {
            th2.printStackTrace();
            th2.getMessage();
            return null;
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static String toFileUri(String filePath) {
        if (filePath != null && !filePath.startsWith("file://")) {
            return "file://" + filePath;
        }
        return filePath;
    }
}
