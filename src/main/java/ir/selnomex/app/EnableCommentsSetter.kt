/*
 * Callback that stores the Boolean it receives into the shared comments-enabled state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class EnableCommentsSetter(
    private val enableCommentsGroup: MutableState<Boolean>,
) : Function1<Boolean, Unit> {

    override fun invoke(checked: Boolean) {
        enableCommentsGroup.value = checked
    }

}
