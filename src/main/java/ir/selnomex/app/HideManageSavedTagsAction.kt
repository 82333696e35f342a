/*
 * A close callback that hides the manage-saved-tags view by clearing its visibility flag.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class HideManageSavedTagsAction(
    private val showManageSavedTags: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showManageSavedTags.value = false
    }
}
