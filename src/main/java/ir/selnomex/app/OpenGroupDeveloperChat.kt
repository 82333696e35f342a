/*
 * Zero-argument callback that selects the developer group chat by writing the fixed id into
 * activeSmsChatId.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenGroupDeveloperChat(
    private val activeSmsChatId: MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        activeSmsChatId.value = "GROUP_DEVELOPER"
    }}
