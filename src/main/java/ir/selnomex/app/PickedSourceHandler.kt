package ir.selnomex.app

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Opens the full-screen viewer on a copy of the message that points at the
 * picked source.
 */
private class PickedSourceHandler(
    private val msg: ChatMessage,
    private val fullScreenImageMsg: MutableState<ChatMessage?>
) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(pickedSrc: String) {
        // Blanking mediaLocalPath leaves pickedSrc as the copy's only source, and msg itself stays
        // unchanged.
        fullScreenImageMsg.value = msg.copy(mediaLocalPath = "", mediaUrl = pickedSrc)
    }
}
