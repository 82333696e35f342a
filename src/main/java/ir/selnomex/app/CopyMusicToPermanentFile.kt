/*
 * Delegates to Store to copy a URI's content into a permanent profile_music mp3 file.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri

suspend fun copyMusicToPermanentFile(context: Context, uri: Uri): String {
    return Store.copyUriToPermanentFile(context, uri, "profile_music", "mp3")
}
