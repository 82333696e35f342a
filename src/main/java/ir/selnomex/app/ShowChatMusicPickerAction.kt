/*
 * Opens the chat music picker by setting its shared visibility flag to true.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class ShowChatMusicPickerAction(
    private val showChatMusicPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { showChatMusicPicker.value = true }
}
