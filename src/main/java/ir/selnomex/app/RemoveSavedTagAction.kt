/*
 * Deletes the given tag from the saved list and persists the result through Store.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class RemoveSavedTagAction(
    private val context: Context,
    private val tg: String,
    private val savedTagsList: MutableState<List<String>>,
    private val savedSmartTag: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        savedTagsList.value = savedTagsList.value.filter { it != tg }
        Store.saveSavedCustomTags(context, savedTagsList.value)
        // If the selected smart tag was the removed one, it falls back to the fixed default label.
        if (savedSmartTag.value == tg) savedSmartTag.value = "همه"
    }
}
