/*
 * Supplies the music player with two lists. The first is the device's songs, queried from
 * MediaStore on the IO dispatcher. The second is a history of audio played from chats, kept as a
 * single JSON array string in private shared preferences. recordOpenedChatTrack rewrites the whole
 * array on each call: it reads the current list through readOpened, puts the new track first and
 * trims the rest. getOpenedChatTracks reads the same string back on IO. Nothing is cached in
 * memory, so every read parses the stored text again.
 */
package ir.selnomex.app

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** The music player's library: the device's songs and the audio last played from chats. */
object AloMusicLibraryStore {
    private const val PREFS = "alo_v467_sys_prefs"
    private const val KEY_OPENED = "music_opened_chat_tracks"
    /**
     * recordOpenedChatTrack trims to this cap, so the 101st distinct track pushes out the oldest
     * entry.
     */
    private const val MAX_OPENED = 100

    /** Songs that MediaStore marks as music, by title, each with its content:// source. */
    suspend fun loadDeviceMusic(context: Context): List<AloMusicTrack> = withContext(Dispatchers.IO) {
        val out = ArrayList<AloMusicTrack>()
        // The order of these columns fixes the cursor indexes read below: 0 is the id, 1 the
        // title, 2 the artist and 3 the duration.
        val columns = arrayOf(
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION
        )
        // runCatching swallows any failure of the query or cursor, and the songs gathered so far
        // are returned, which may be none. A null cursor also yields an empty list.
        runCatching {
            context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                "${MediaStore.Audio.Media.IS_MUSIC} != 0", null, "${MediaStore.Audio.Media.TITLE} ASC"
            )?.use { c ->
                while (c.moveToNext()) {
                    val id = c.getLong(0)
                    // The id is the MediaStore row id with a device_ prefix, and the source is the
                    // content URI built from that row id. MediaStore's unknown-artist marker
                    // becomes an empty artist.
                    out.add(AloMusicTrack(
                        id = "device_$id",
                        title = c.getString(1).orEmpty(),
                        artist = c.getString(2)?.takeIf { it != MediaStore.UNKNOWN_STRING }.orEmpty(),
                        source = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString(),
                        durationMs = c.getInt(3)
                    ))
                }
            }
        }
        out
    }

    /** Audio played from chats, newest first. */
    suspend fun getOpenedChatTracks(context: Context): List<AloMusicTrack> = withContext(Dispatchers.IO) { readOpened(context) }

    private fun readOpened(context: Context): List<AloMusicTrack> {
        // A missing value gives an empty list. So does stored text that does not parse as a JSON
        // array, which is caught instead of thrown.
        val raw = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_OPENED, null) ?: return emptyList()
        val arr = runCatching { JSONArray(raw) }.getOrNull() ?: return emptyList()
        // Elements that are not objects are skipped, and missing fields read as empty strings or
        // 0. The keys "dur" and "chat" must match the ones written in recordOpenedChatTrack.
        return (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }.map { o ->
            AloMusicTrack(
                id = o.optString("id"), title = o.optString("title"), artist = o.optString("artist"),
                source = o.optString("source"), durationMs = o.optInt("dur"),
                fromChat = true, chatTitle = o.optString("chat")
            )
        }
    }

    /** Puts [track] first, dropping an older entry with the same id; keeps the newest 100. */
    fun recordOpenedChatTrack(context: Context, track: AloMusicTrack) {
        // Example: stored [b, a] and recording a gives [a, b]. Replaying a track moves it to the
        // front instead of adding a second copy.
        val list = listOf(track) + readOpened(context).filter { it.id != track.id }
        val arr = JSONArray()
        list.take(MAX_OPENED).forEach { t ->
            arr.put(JSONObject().apply {
                put("id", t.id); put("title", t.title); put("artist", t.artist)
                put("source", t.source); put("dur", t.durationMs); put("chat", t.chatTitle)
            })
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a readOpened right after this already sees the new list.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_OPENED, arr.toString()).apply()
    }
}
