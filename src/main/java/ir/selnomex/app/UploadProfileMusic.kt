/*
 * Sets a profile music track in three stages and saves the session to Store and hands it to the
 * caller after each one: first a local copy, then the uploaded URL, then the server's profile
 * reply. The local save happens before any network call, so the track stays on the device even if
 * the upload or the profile update fails, which is what the failure toast reports.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadProfileMusic(
    context: Context,
    session: UserSession,
    title: String,
    onUpdateSession: (UserSession) -> Unit,
    uri: Uri,
    mime: String
) {
    Toast.makeText(context, "در حال ثبت موسیقی پروفایل...", Toast.LENGTH_SHORT).show()
    val permanent = withContext(Dispatchers.IO) { Store.copyUriToPermanentFile(context, uri, "music", "mp3") }
    // If the copy returns a blank path, the raw content URI string is stored instead.
    val localPath = permanent.ifBlank { uri.toString() }
    val localSession = session.copy(
        profileMusicTitle = title,
        profileMusicUri = localPath
    )
    Store.saveSession(context, localSession)
    onUpdateSession(localSession)
    val fileName = "music_${System.currentTimeMillis()}.mp3"
    // A failed upload becomes an empty string, which the ifBlank below replaces with the previous
    // URL.
    val uploadedUrl = OnlineBackend.uploadMedia(context, localSession, uri, mime, fileName).getOrElse { "" }
    val sessionWithUrl = localSession.copy(
        profileMusicUrl = uploadedUrl.ifBlank { localSession.profileMusicUrl }
    )
    Store.saveSession(context, sessionWithUrl)
    onUpdateSession(sessionWithUrl)
    OnlineBackend.updateProfile(context, sessionWithUrl)
        .onSuccess { updated ->
            val saved = updated.copy(
                profileMusicTitle = title,
                profileMusicUri = localPath,
                profileMusicUrl = uploadedUrl.ifBlank { updated.profileMusicUrl }
            )
            Store.saveSession(context, saved)
            onUpdateSession(saved)
            Toast.makeText(context, "موسیقی پروفایل «$title» با موفقیت ثبت شد ✓", Toast.LENGTH_SHORT).show()
        }
        .onFailure {
            Toast.makeText(context, "موسیقی پروفایل «$title» در دستگاه ذخیره شد ✓", Toast.LENGTH_SHORT).show()
        }
}
