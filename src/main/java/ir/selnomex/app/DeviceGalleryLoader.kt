/*
 * Queries MediaStore's combined files table on the IO dispatcher for images and videos, newest
 * first by date added. Each row becomes a content URI under the images or videos collection,
 * depending on its media type. Reading stops once limit items are collected. Any exception, such
 * as a denied permission, is caught and yields an empty list.
 */
package ir.selnomex.app

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device's newest photos and videos, newest first, at most [limit]. Without the media
 * permission (or on any query failure) the list is empty.
 */
internal suspend fun loadRecentGalleryMedia(context: Context, limit: Int): List<DeviceGalleryMedia> = withContext(Dispatchers.IO) {
    runCatching {
        val filesUri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE)
        val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (?, ?)"
        val args = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        val out = mutableListOf<DeviceGalleryMedia>()
        // A null cursor skips the loop and gives an empty list, and use closes the cursor even if
        // a row throws.
        context.contentResolver.query(filesUri, projection, selection, args, "${MediaStore.Files.FileColumns.DATE_ADDED} DESC")?.use { c ->
            while (c.moveToNext() && out.size < limit) {
                // Column indexes follow the projection order: 0 is _ID and 1 is MEDIA_TYPE.
                val id = c.getLong(0)
                val isVideo = c.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                val base = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                // For example, video id 42 becomes the video collection URI ending in /42.
                out += DeviceGalleryMedia(ContentUris.withAppendedId(base, id), isVideo)
            }
        }
        out.toList()
    }.getOrDefault(emptyList())
}
