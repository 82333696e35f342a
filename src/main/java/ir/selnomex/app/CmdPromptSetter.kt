/*
 * Returns a callback that writes each string it receives into the command-prompt state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal fun CmdPromptSetter(cmdPrompt: MutableState<String>): (String) -> Unit = { cmdPrompt.value = it }
