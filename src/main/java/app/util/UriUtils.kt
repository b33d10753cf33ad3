/*
 * Turns a Uri into a file path string for the image code. File and scheme-less uris give their
 * path directly, and content uris give the DATA column of the first row of a query. When that
 * yields nothing, the last uri segment is taken as a file name in the public pictures directory,
 * or else in the app's own pictures directory.
 */
package app.util

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import java.io.File

object UriUtils {

    /** getFilePath under the name the image builders use. */
    fun getPath(context: Context, uri: Uri): String? = getFilePath(context, uri)
    /**
     * The app-directory fallback is returned without an existence check, so a path may come back
     * for a file that does not exist.
     */
    @JvmStatic
    fun getFilePath(context: Context, uri: Uri): String? {
        var path: String? = null
        val scheme = uri.scheme
        if (scheme == null)
            path = uri.path
        else if (ContentResolver.SCHEME_FILE == scheme) {
            path = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor: Cursor? = context.contentResolver.query(uri,
                    arrayOf(MediaStore.Images.ImageColumns.DATA),
                    null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        path = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        if (TextUtils.isEmpty(path)) {
            // no path from the uri itself: look for the file in the pictures directories
            var uriString: String = uri.toString()
            val fileName = uriString.substring(uriString.lastIndexOf("/") + 1)
            val pathDirs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val segFile = File(pathDirs, fileName)
            if (segFile.exists()) {
                path = segFile.absolutePath
            } else {
                path = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName).absolutePath
            }
        }
        return path
    }
}
