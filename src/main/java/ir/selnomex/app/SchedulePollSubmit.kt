/*
 * Builds a schedule poll from the shared title and three option states when the submit action
 * runs. Options are trimmed and blank ones dropped. onCreate gets the trimmed title behind a fixed
 * prefix, and onDismiss runs only after that.
 */
package ir.selnomex.app

class SchedulePollSubmit(
    private val onCreate: (String, List<String>) -> Unit,
    private val onDismiss: () -> Unit,
    private val s1: androidx.compose.runtime.MutableState<String>,
    private val s2: androidx.compose.runtime.MutableState<String>,
    private val s3: androidx.compose.runtime.MutableState<String>,
    private val title: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // A poll needs a title and at least two non-blank options
        val opts = listOf(s1.value, s2.value, s3.value).map { it.trim() }.filter { it.isNotBlank() }
        // For options "a", "  " and "b" two remain, so the poll is created. With only one filled,
        // nothing happens and the dialog stays open.
        if (title.value.trim().isNotBlank() && opts.size >= 2) {
            onCreate("📅 قرار ملاقات: ${title.value.trim()}", opts)
            onDismiss()
        }
    }
}
