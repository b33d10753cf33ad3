// Turns a folder picked with ACTION_OPEN_DOCUMENT_TREE into a file system path.
package com.pelnerex.vepor.ext

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import app.util.UriUtils

/**
 * The file path of this uri. A document tree of the external storage provider
 * ("content://com.android.externalstorage.documents/tree/primary%3AMovies%2Fx") gives
 * "/storage/emulated/0/Movies/x" (the primary volume, or /storage/<volume id>/... for another
 * volume); any other uri goes through [UriUtils.getFilePath]. Null when no path can be made.
 */
fun Uri.toFilePath(context: Context): String? {
    // Only a tree uri of the external storage provider is mapped here; its tree document id has
    // the form volume:relative path.
    if (authority == "com.android.externalstorage.documents" && DocumentsContract.isTreeUri(this)) {
        val documentId = DocumentsContract.getTreeDocumentId(this) ?: return null
        val volume = documentId.substringBefore(':')
        // With no colon the relative part is empty, so the path is just the volume's root.
        val relative = documentId.substringAfter(':', "")
        // "primary" matches in any case; another volume, e.g. a document id "ABCD:Music", gives
        // "/storage/ABCD/Music".
        val root = if (volume.equals("primary", ignoreCase = true)) {
            Environment.getExternalStorageDirectory().absolutePath
        } else {
            "/storage/$volume"
        }
        return if (relative.isEmpty()) root else "$root/$relative"
    }
    // Every other uri, single documents of the same provider included, goes to
    // UriUtils.getFilePath.
    return UriUtils.getFilePath(context, this)
}
