/*
 * Normalizes the typed tag, appends it to the saved list if it is new, and persists that list
 * through Store.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class AddSavedTagAction(
    private val context: Context,
    private val newTagInput: MutableState<String>,
    private val savedTagsList: MutableState<List<String>>,
) : () -> Unit {
    override fun invoke() {
        val tRaw = newTagInput.value.trim()
        val t = if (tRaw.startsWith("#")) tRaw else "#" + tRaw
        // Example: "  work " becomes "#work"; blank input or a lone "#" has length 1 and is
        // skipped, and so is a duplicate.
        if (t.length >= 2 && !savedTagsList.value.contains(t)) {
            savedTagsList.value = savedTagsList.value + t
            Store.saveSavedCustomTags(context, savedTagsList.value)
            newTagInput.value = "#"
        }
    }
}
