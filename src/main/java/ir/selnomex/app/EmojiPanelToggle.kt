/*
 * Flips the shared emoji-panel visibility state each time it is invoked.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class EmojiPanelToggle(
    private val showEmojiPanel: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showEmojiPanel.value = !showEmojiPanel.value
    }
}
