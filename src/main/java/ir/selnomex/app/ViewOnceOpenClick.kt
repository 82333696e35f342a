/*
 * Click handler for view-once media that first records the message as consumed in FeatureStore and
 * then opens it in the full-screen image viewer.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class ViewOnceOpenClick(
    private val msg: ChatMessage,
    private val context: Context,
    private val fullScreenImageMsg: MutableState<ChatMessage?>
) : () -> Unit {
    override fun invoke() {
        FeatureStore.markViewOnceConsumed(context, msg.id)
        fullScreenImageMsg.value = msg
    }
}
