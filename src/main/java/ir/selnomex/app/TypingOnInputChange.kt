package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Fires when the user types in the message input. Mutates [inputTextState] and, when the
 * text length modulo 4 is 1, broadcasts a "typing…" signal through
 * [SupabaseRealtimeClient].
 */
class TypingOnInputChange(
    private val session: UserSession,
    private val inputTextState: MutableState<String>,
    private val rtClientRefState: MutableState<SupabaseRealtimeClient?>
) : (String) -> Unit {
    override fun invoke(text: String) {
        inputTextState.value = text
        // Fires at lengths 1, 5, 9 and so on, so roughly one signal per four characters; a null
        // client skips it.
        if (text.length % 4 == 1) rtClientRefState.value?.sendTypingBroadcast(session.publicId)
    }
}
