package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

private suspend fun loadOnlineStories(context: Context, session: UserSession, stories: MutableState<List<StoryItem>>) {
    val list = OnlineBackend.fetchOnlineStories(context, session)
    // Replaces the whole list, so an empty result clears the shown stories.
    stories.value = list
}
