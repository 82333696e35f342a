/*
 * Sends each music track to a room as its own MUSIC rich message, in list order. For every track
 * it works out a caption, a local playback path and a public URL. It then passes these to
 * sendRichMessage together with the track's duration and the caller's Compose state.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun sendTrackMessages(
    tracks: List<AloMusicTrack>, context: Context, session: UserSession, room: OnlineRoom, scope: CoroutineScope,
    replyingToList: MutableState<List<ChatMessage>>, currentRoom: MutableState<OnlineRoom>, activeTopic: MutableState<String>,
    slowModeCooldown: MutableIntState, newlySentIds: MutableState<Set<String>>, messages: MutableState<List<ChatMessage>>,
    listState: LazyListState, e2eeShieldOn: MutableState<Boolean>, activeBot: CustomBot?, awaitingBotCmd: MutableState<BotCommand?>, featCfg: MutableState<FeaturesConfig>
) {
    tracks.forEach { track ->
        val uri = Uri.parse(track.source)
        // The artist is appended only if it is non-blank and not the fixed placeholder string, so
        // "Song" by "Band" becomes "Song — Band" and a blank artist leaves "Song".
        val caption = if (track.artist.isNotBlank() && track.artist != "هنرمند ناشناس") "${track.title} — ${track.artist}" else track.title
        
        var localPath = track.source
        if (track.source.startsWith("content://")) {
            val perm = Store.copyUriToPermanentFile(context, uri, "chat_music", "mp3")
            if (perm.isNotBlank()) localPath = perm
        }

        var publicUrl = ""
        // A failed upload falls back to an empty URL, http sources are sent as they are, and any
        // other source gets no URL.
        if (track.source.startsWith("content://")) {
            publicUrl = OnlineBackend.uploadMedia(context, session, uri, "audio/mpeg", "music_${System.currentTimeMillis()}.mp3").getOrElse { "" }
        } else if (track.source.startsWith("http")) {
            publicUrl = track.source
        }

        sendRichMessage(room, session, context, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg, "🎵 $caption", "MUSIC", publicUrl, localPath, track.durationMs)
    }
}
