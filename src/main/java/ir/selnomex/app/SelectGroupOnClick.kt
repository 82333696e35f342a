/*
 * Click handler that sets the shared selected group id to its room's id, read at click time.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class SelectGroupOnClick(
    private val grp: OnlineRoom,
    private val selectedGroupId: MutableState<String>,
) : Function0<Unit> {

    override fun invoke() {
        selectedGroupId.value = grp.id
    }

}
