package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** A saved-messages tag chip: picks [tag] as the filter, or back to "همه" (all) if it was picked. */
internal class SavedTagToggle(
    private val tag: String,
    private val savedSmartTag: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        savedSmartTag.value = if (savedSmartTag.value == tag) "همه" else tag
    }
}
