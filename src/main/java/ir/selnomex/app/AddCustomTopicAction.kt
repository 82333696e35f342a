/*
 * A no-argument callback that submits the trimmed text held in shared Compose state as a new
 * topic, then clears that state and shows a short toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class AddCustomTopicAction(
    private val onAddCustomTopic: (String) -> Unit,
    private val context: Context,
    private val newTopic: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        // Blank or whitespace-only input does nothing, so no empty topic is ever submitted and the
        // text stays as typed.
        if (newTopic.value.isNotBlank()) {
            onAddCustomTopic(newTopic.value.trim())
            newTopic.value = ""
            Toast.makeText(
                context,
                "موضوع اضافه شد ✓",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
