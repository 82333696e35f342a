/*
 * Fetches videos for the current query text through OnlineBackend and replaces the videos state
 * with the result, reading the query once per call.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class AparatVideoLoader(
    private val query: MutableState<String>,
    private val videos: MutableState<List<AparatVideo>>,
) {
  suspend operator fun invoke(coroutineScope: CoroutineScope) {
    videos.value = OnlineBackend.fetchAparatVideos(query.value)
  }
}
