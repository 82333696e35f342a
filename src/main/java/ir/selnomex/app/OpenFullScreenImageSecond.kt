/*
 * Zero-argument callback that puts its message into the shared full-screen image state. Its body
 * is the same as OpenFullScreenImageFirst.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

private class OpenFullScreenImageSecond(
    private val msg: ChatMessage,
    private val fullScreenImageMsg: MutableState<ChatMessage?>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() { fullScreenImageMsg.value = msg }
}
