/*
 * Click handler that sets the shared selected group id to the "AUTO_NEW" sentinel.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class SelectAutoNewGroup(
    private val selectedGroupId: MutableState<String>,
) : Function0<Unit> {

    override fun invoke() {
        selectedGroupId.value = "AUTO_NEW"
    }

}
