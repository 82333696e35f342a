/*
 * Keeps one process-wide MediaPlayer and mirrors its state into Compose state fields that the UI
 * can observe. playOrToggle is the central path. With the same id and a live player it pauses or
 * resumes. Otherwise it calls stop to tear down the old player, then prepares a new one
 * synchronously, may seek to a saved position, starts it and fills the active fields. The playlist
 * methods set playlist and currentIndex and then route through playOrToggle, and the completion
 * listener repeats, advances or ends. Saved positions go through FeatureStore when resume is
 * enabled, and the notification is synced after each state change.
 */
package ir.selnomex.app

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object GlobalAudioPlayer {

    /**
     * Null whenever nothing is loaded; stop nulls it after releasing.
     */
    private var player: MediaPlayer? = null
    /**
     * An empty string means no active item; toggleCurrentPlayPause and stop test for blank.
     */
    var activeMsgId by mutableStateOf("")
    var activeTitle by mutableStateOf("")
    var activeArtist by mutableStateOf("")
    var activeSource by mutableStateOf("")
    var isPlaying by mutableStateOf(false)
    /**
     * Changes only on play, pause, seekTo or refreshProgress calls; nothing here updates it on a
     * timer.
     */
    var currentPositionMs by mutableIntStateOf(0)
    var durationMs by mutableIntStateOf(0)

    /**
     * Called with the message id only when playback ends without repeat-one and without a playlist
     * of more than one track to advance.
     */
    var onVoiceCompleted: ((String) -> Unit)? = null

    /**
     * Unlike the fields above, playlist and currentIndex are plain fields, and stop does not clear
     * them.
     */
    var playlist: List<AloMusicTrack> = emptyList()
    var currentIndex = -1
    var shuffleEnabled by mutableStateOf(false)
    var repeatOneEnabled by mutableStateOf(false)

    fun playFromPlaylist(context: Context, list: List<AloMusicTrack>, index: Int) {
        // An out-of-range index is ignored and leaves all state unchanged.
        if (list.isEmpty() || index !in list.indices) return
        playlist = list
        currentIndex = index
        val item = list[index]
        // If this item's id is already the active one, this pauses or resumes instead of
        // restarting. Only chat tracks pass a chat title, so only they get recorded.
        playOrToggle(context = context, msgId = item.id, title = item.title, source = item.source, speed = 1f, fromChatTitle = if (item.fromChat) item.chatTitle else "")
    }

    fun playNext(context: Context) {
        if (playlist.isEmpty()) return
        // Sequential mode wraps around: with size 3 and index 2 the next is 0. An index of -1
        // gives 0.
        val nextIndex = when {
            // Shuffle picks an index other than the current one.
            shuffleEnabled && playlist.size > 1 -> (playlist.indices - currentIndex).random()
            else -> (currentIndex + 1) % playlist.size
        }
        playFromPlaylist(context, playlist, nextIndex)
    }

    fun playPrevious(context: Context) {
        if (playlist.isEmpty()) return
        // An index of 0 or -1 wraps to the last track; shuffle is not applied going backwards.
        val prevIndex = if (currentIndex <= 0) playlist.lastIndex else currentIndex - 1
        playFromPlaylist(context, playlist, prevIndex)
    }

    /**
     * Returns the fallback title with an empty artist on any failure, and also uses the fallback
     * when the embedded title is blank.
     */
    fun extractTitleAndArtist(context: Context, source: String, fallbackTitle: String): Pair<String, String> {
        return runCatching {
            val retriever = MediaMetadataRetriever()
            try {
                if (source.startsWith("content://")) {
                    retriever.setDataSource(context, Uri.parse(source))
                } else if (source.startsWith("http")) {
                    // http and https sources use the overload that takes a header map, here an
                    // empty one.
                    retriever.setDataSource(source, HashMap())
                } else {
                    retriever.setDataSource(source)
                }
                val title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)?.trim().orEmpty()
                val artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)?.trim().orEmpty()
                Pair(if (title.isBlank()) fallbackTitle else title, artist)
            } finally {
                // Wrapped so that a failure on release cannot replace the result computed above.
                runCatching { retriever.release() }
            }
        }.getOrElse {
            Pair(fallbackTitle, "")
        }
    }

    fun toggleCurrentPlayPause(context: Context) {
        // A no-op when nothing is loaded; otherwise the matching id makes playOrToggle only
        // toggle.
        if (activeMsgId.isBlank() || activeSource.isBlank()) return
        playOrToggle(
            context = context,
            msgId = activeMsgId,
            title = activeTitle,
            source = activeSource
        )
    }

    fun playOrToggle(
        context: Context,
        msgId: String,
        title: String,
        source: String,
        speed: Float = 1f,
        fromChatTitle: String = ""
    ) {
        // This branch ignores speed and fromChatTitle.
        if (activeMsgId == msgId && player != null) {
            if (isPlaying) {
                runCatching {
                    player?.let {
                        // Captures the position before pausing so the UI shows where playback
                        // stopped.
                        currentPositionMs = it.currentPosition
                        if (FeatureStore.load(context).resumeAudioEnabled) {
                            FeatureStore.saveAudioPosition(context, msgId, it.currentPosition)
                        }
                        it.pause()
                    }
                }
                isPlaying = false
                AloMusicNotificationController.syncFromPlayer(context)
            } else {
                runCatching {
                    player?.start()
                    // Set inside runCatching, so a failed start leaves isPlaying false.
                    isPlaying = true
                }
                AloMusicNotificationController.syncFromPlayer(context)
            }
            return
        }

        // Saves the previous track's position and clears all fields before the new player is
        // built.
        stop(context)
        val mp = MediaPlayer()
        val result = runCatching {
            if (source.startsWith("content://")) {
                mp.setDataSource(context, Uri.parse(source))
            } else {
                mp.setDataSource(source)
            }
            // Synchronous prepare, so the calling thread blocks until the source is ready.
            mp.prepare()
            if (FeatureStore.load(context).resumeAudioEnabled) {
                val resumeMs = FeatureStore.getAudioPosition(context, msgId)
                // Example: with a 60000 ms track, a saved 500 to 59000 ms is resumed, and anything
                // earlier or later starts from 0.
                if (resumeMs in 500..(mp.duration - 1000)) {
                    mp.seekTo(resumeMs)
                }
            }
            mp.playbackParams = mp.playbackParams.setSpeed(speed)
            mp.setOnCompletionListener {
                // Clears the saved position so the next play of this id starts at the beginning.
                FeatureStore.saveAudioPosition(context, msgId, 0)
                // The listener reads repeatOneEnabled and playlist when the track completes, not
                // when the player is set up.
                if (repeatOneEnabled) {
                    runCatching {
                        mp.seekTo(0)
                        mp.start()
                    }
                } else if (playlist.size > 1 && currentIndex in 0 until playlist.size) {
                    playNext(context)
                } else {
                    isPlaying = false
                    currentPositionMs = 0
                    AloSoundEngine.playVoicePlayEnd(context)
                    AloMusicNotificationController.syncFromPlayer(context)
                    onVoiceCompleted?.invoke(msgId)
                }
            }
            AloSoundEngine.playVoicePlayStart(context)
            mp.start()
            // Opens the source a second time through a separate retriever, after playback has
            // already started.
            val (parsedTitle, parsedArtist) = extractTitleAndArtist(context, source, title)
            // The active fields are assigned only after start succeeds, so an earlier throw leaves
            // them as stop cleared them.
            player = mp
            activeMsgId = msgId
            activeTitle = parsedTitle
            activeArtist = parsedArtist
            activeSource = source
            // The floor of 1 keeps the duration positive even when MediaPlayer reports -1 or 0.
            durationMs = mp.duration.coerceAtLeast(1)
            currentPositionMs = mp.currentPosition
            isPlaying = true
            AloMusicNotificationController.syncFromPlayer(context)
            if (fromChatTitle.isNotBlank()) {
                AloMusicLibraryStore.recordOpenedChatTrack(
                    context = context,
                    track = AloMusicTrack(
                        id = msgId,
                        title = parsedTitle,
                        artist = parsedArtist,
                        source = source,
                        durationMs = durationMs,
                        fromChat = true,
                        chatTitle = fromChatTitle
                    )
                )
            }
        }
        if (result.isFailure) {
            runCatching { mp.release() }
            // Covers failures after player was assigned, such as during the notification sync or
            // library recording, by resetting all fields.
            if (player === mp) stop(context)
            Toast.makeText(context, "پخش فایل صوتی ناموفق بود", Toast.LENGTH_SHORT).show()
        }
    }

    fun seekTo(ms: Int) {
        runCatching {
            player?.let {
                // Example: with a 30000 ms track, 45000 clamps to 30000 and -5 clamps to 0.
                val target = ms.coerceIn(0, it.duration.coerceAtLeast(1))
                it.seekTo(target)
                currentPositionMs = target
            }
        }
    }

    fun refreshProgress() {
        runCatching {
            player?.let {
                // Updates only while playing, so a paused position stays as it was captured at
                // pause.
                if (it.isPlaying) {
                    currentPositionMs = it.currentPosition
                    if (it.duration > 0) durationMs = it.duration
                }
            }
        }
    }

    fun stop(context: Context) {
        runCatching {
            player?.let {
                // Saves the position before release, since the position cannot be read once the
                // player is released.
                if (activeMsgId.isNotBlank() && FeatureStore.load(context).resumeAudioEnabled) {
                    FeatureStore.saveAudioPosition(context, activeMsgId, it.currentPosition)
                }
                it.stop()
                it.release()
            }
        }
        // Runs outside runCatching, so the state resets even if stop or release throws.
        player = null
        isPlaying = false
        currentPositionMs = 0
        durationMs = 0
        activeMsgId = ""
        activeTitle = ""
        activeArtist = ""
        activeSource = ""
        AloMusicNotificationController.cancel(context)
    }
}
