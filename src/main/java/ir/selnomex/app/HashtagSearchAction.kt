package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Action in `TelegramChatScreen` that launches a tag search.
 * It opens the message-search box and fills it with the tapped tag. The lambda
 * signature is `(String) -> Unit`.
 */
internal class HashtagSearchAction(
    private val showInChatSearch: MutableState<Boolean>,
    private val inChatQuery: MutableState<String>
) : (String) -> Unit {
    override fun invoke(tag: String) {
        // The box is opened, and the tapped tag replaces any typed query exactly as given.
        showInChatSearch.value = true
        inChatQuery.value = tag
    }
}
