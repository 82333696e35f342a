/*
 * Builds a click handler that makes the given room the peek preview target.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

fun peekPreviewAction(room: OnlineRoom, peekPreviewRoom: MutableState<OnlineRoom?>): () -> Unit = { peekPreviewRoom.value = room }
