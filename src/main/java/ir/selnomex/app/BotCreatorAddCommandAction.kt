/*
 * Validates the command draft held in shared Compose state and, if it passes, appends a new
 * BotCommand to the command list and clears the draft fields. The checks run in order (title, then
 * sub-options, then output text), and only the first failure shows a short toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class BotCreatorAddCommandAction(
    private val context: Context,
    private val cmdTitle: MutableState<String>,
    private val cmdType: MutableState<String>,
    private val subDraftList: MutableState<List<BotCommand>>,
    private val cmdOutput: MutableState<String>,
    private val commands: MutableState<List<BotCommand>>,
    private val cmdPrompt: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        if (cmdTitle.value.isBlank()) {
            Toast.makeText(context, "عنوان دستور را وارد کنید.", 0).show()
        } else if (cmdType.value == "SUBMENU" && subDraftList.value.isEmpty()) {
            Toast.makeText(context, "حداقل یک زیرگزینه برای منوی چندسطحی اضافه کنید.", 0).show()
        } else if (cmdType.value != "SUBMENU" && cmdOutput.value.isBlank()) {
            Toast.makeText(context, "متن خروجی را وارد کنید.", 0).show()
        } else {
            // Submenu commands reply with a fixed prompt asking the user to pick one of their sub-options.
            commands.value = commands.value + BotCommand(title = cmdTitle.value.trim(), type = cmdType.value, inputPrompt = if (cmdType.value == "INPUT_OUTPUT") cmdPrompt.value.trim().ifBlank { "لطفاً ورودی خود را ارسال کنید:" } else "", outputText = if (cmdType.value == "SUBMENU") "یکی از زیرگزینه\u200cهای «" + cmdTitle.value.trim() + "» را انتخاب کنید:" else cmdOutput.value.trim(), subCommands = if (cmdType.value == "SUBMENU") subDraftList.value else emptyList())
            // The reset runs only after a successful add, and cmdType is kept, so the next draft
            // starts with the same type.
            cmdTitle.value = ""
            cmdPrompt.value = ""
            cmdOutput.value = ""
            subDraftList.value = emptyList()
        }
    }
}
