package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Writing through these helpers recomposes every composable that reads the same state.
 */
fun readMainTab(state: MutableState<MainTab>) = state.value

fun writeMainTab(state: MutableState<MainTab>, tab: MainTab) {
    state.value = tab
}

private fun readShellFlag(state: MutableState<Boolean>) = state.value

fun writeShellFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readCustomBot(state: MutableState<CustomBot?>) = state.value

fun writeCustomBot(state: MutableState<CustomBot?>, bot: CustomBot?) {
    state.value = bot
}

private fun readShellIndex(state: MutableIntState) = state.intValue

private fun writeShellIndex(state: MutableIntState, value: Int) {
    state.intValue = value
}

fun readOnlineRoom(state: MutableState<OnlineRoom?>) = state.value

fun writeOnlineRoom(state: MutableState<OnlineRoom?>, value: OnlineRoom?) {
    state.value = value
}

private fun readText(state: MutableState<String>) = state.value

fun writeText(state: MutableState<String>, value: String) {
    state.value = value
}

private fun readTriple(state: MutableState<Triple<String, String, Boolean>?>) = state.value

fun writeTriple(state: MutableState<Triple<String, String, Boolean>?>, value: Triple<String, String, Boolean>?) {
    state.value = value
}

private fun readStoryItem(state: MutableState<StoryItem?>) = state.value

fun writeStoryItem(state: MutableState<StoryItem?>, value: StoryItem?) {
    state.value = value
}

private fun readSession(state: MutableState<UserSession>) = state.value

fun writeSession(state: MutableState<UserSession>, value: UserSession) {
    state.value = value
}

/**
 * Returns at once; the work runs in scope, and onlineStatus ends as ONLINE or OFFLINE.
 */
fun reconnectOnline(
    scope: CoroutineScope,
    context: Context,
    session: UserSession,
    onSessionChanged: (UserSession) -> Unit,
    onlineStatus: MutableState<String>,
    onlineErrorText: MutableState<String>
) {
    scope.launch {
        // Status and error are reset before any request, so an error from an earlier attempt is
        // not shown while connecting.
        onlineStatus.value = "CONNECTING"
        onlineErrorText.value = ""
        // The profile result is published before the rooms request, so callers keep the refreshed
        // profile even when the rooms call then fails.
        OnlineBackend.fetchMyProfileOnline(context, session).also(onSessionChanged).let { base ->
            OnlineBackend.fetchMyOnlineRooms(context, base).onSuccess { (updated, _) ->
                onSessionChanged(updated)
                onlineStatus.value = "ONLINE"
            }.onFailure {
                onlineStatus.value = "OFFLINE"
                // Exceptions without a message get a fixed fallback text, so the error field is
                // never left empty.
                onlineErrorText.value = it.message ?: "اتصال به سرور برقرار نشد"
            }
        }
    }
}

private fun writeOnlineStatus(state: MutableState<String>, value: String) {
    state.value = value
}

private fun readOnlineStatus(state: MutableState<String>) = state.value

private fun writeOnlineError(state: MutableState<String>, value: String) {
    state.value = value
}

private fun readOnlineError(state: MutableState<String>) = state.value

private fun readOnlineErrorText(state: MutableState<String>) = state.value
