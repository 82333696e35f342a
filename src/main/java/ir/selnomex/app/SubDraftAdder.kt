/*
 * Builds a handler that turns the two draft fields into an OUTPUT command on the shared list, then
 * clears the drafts.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

// Appends the drafted sub-option as an OUTPUT command and clears the draft fields
internal fun SubDraftAdder(
    subDraftTitle: MutableState<String>,
    subDraftOutput: MutableState<String>,
    subDraftList: MutableState<List<BotCommand>>,
): () -> Unit = {
    if (subDraftTitle.value.isNotBlank() && subDraftOutput.value.isNotBlank()) {
        // Assigns a new list so the state registers a change. The values are trimmed, so "  Hi "
        // is stored as "Hi".
        subDraftList.value =
            subDraftList.value +
                    BotCommand(
                        title = subDraftTitle.value.trim(),
                        type = "OUTPUT",
                        outputText = subDraftOutput.value.trim()
                    )
        // The fields are cleared only after a successful append. If either field was blank, both
        // keep their text.
        subDraftTitle.value = ""
        subDraftOutput.value = ""
    }
}
