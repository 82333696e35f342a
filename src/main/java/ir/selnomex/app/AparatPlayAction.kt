/*
 * Click action that picks a video for playback by storing its embedUrl in the shared playingUrl
 * state, which AparatWebViewFactory reads.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class AparatPlayAction(
    private val video: AparatVideo,
    private val playingUrl: MutableState<String?>,
) : Function0<Unit> {
  override operator fun invoke() {
    playingUrl.value = video.embedUrl
  }
}
