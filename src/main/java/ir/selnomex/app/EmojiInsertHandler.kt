package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Appends [em] to the composer text. */
class EmojiInsertHandler(
    private val inputTextState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(em: String) {
        // Always appends at the end of the text; no cursor position is kept here.
        inputTextState.value += em
    }
}
