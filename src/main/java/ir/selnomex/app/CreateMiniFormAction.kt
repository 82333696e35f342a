/*
 * Builds a quick-form text message from the title and two field states, passes it to onCreate,
 * then calls onDismiss.
 */
package ir.selnomex.app

internal class CreateMiniFormAction(
    private val onCreate: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val title: androidx.compose.runtime.MutableState<String>,
    private val field1: androidx.compose.runtime.MutableState<String>,
    private val field2: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // A blank title does nothing, so no message is sent and the form stays open.
        if (title.value.isNotBlank()) {
            // Each value is trimmed, and the two fields may be empty.
            onCreate("📋 فرم سریع: ${title.value.trim()}\n۱) ${field1.value.trim()}\n۲) ${field2.value.trim()}\nبرای پاسخ روی این پیام Reply بزنید.")
            onDismiss()
        }
    }
}
