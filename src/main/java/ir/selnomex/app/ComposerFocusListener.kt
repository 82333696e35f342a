/*
 * Turns an optional Boolean focus callback into a focus-state handler.
 */
package ir.selnomex.app

import androidx.compose.ui.focus.FocusState

private fun ComposerFocusListener(onComposerFocusChange: ((Boolean) -> Unit)?): (FocusState) -> Unit = { st ->
    onComposerFocusChange?.invoke(st.isFocused)
}
