/*
 * Renders the add-command form from MutableState holders owned by the caller, so reading a value
 * here recomposes the form when it changes and each field, chip or button gets a small handler
 * object built from the states it touches. The type key in cmdType decides what appears: a prompt
 * field only for INPUT_OUTPUT, an output field for every type but SUBMENU, and for SUBMENU an
 * editor that builds subDraftList entry by entry. The final button hands the states to
 * BotCreatorAddCommandAction.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.QuestionAnswer
import androidx.compose.material.icons.filled.Reply
import androidx.compose.material.icons.filled.Terminal
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Content of the card for adding a new bot command, including submenu drafts. */
internal class BotCreatorScreenCommandCard(
    private val palette: GlassPalette,
    private val maxBotCommands: Int,
    private val cmdTitle: MutableState<String>,
    private val cmdType: MutableState<String>,
    private val cmdPrompt: MutableState<String>,
    private val cmdOutput: MutableState<String>,
    private val subDraftList: MutableState<List<BotCommand>>,
    private val subDraftTitle: MutableState<String>,
    private val subDraftOutput: MutableState<String>,
    private val commands: MutableState<List<BotCommand>>,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
    Text("افزودن دستور (رایگان: ۵ دستور • الوپلاس: ۱۰ دستور)", color = palette.accentStart, style = MaterialTheme.typography.titleSmall)
    Spacer(Modifier.height(8.dp))
    GlassTextField(cmdTitle.value, onValueChange = CmdTitleSetter(cmdTitle),
        label = "عنوان دستور (مثلاً خدمات یا ثبت سفارش)",
        leadingIcon = Icons.Default.Terminal
        )
    Spacer(Modifier.height(8.dp))
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Each pair maps the stored type key to its chip label; cmdType holds the key, and the
        // checks below compare against it.
        val types = listOf("OUTPUT" to "فقط خروجی", "INPUT_OUTPUT" to "ورودی + خروجی", "SUBMENU" to "زیرگزینه")
        // A chip shows as selected when cmdType equals its key, and the when picks a type-specific
        // handler: any key other than INPUT_OUTPUT or SUBMENU, which here means only OUTPUT, falls
        // to SelectOutputType.
        items(types) { (value, label) -> GlassChip(selected = cmdType.value == value, onClick = when (value) { "INPUT_OUTPUT" -> SelectInputOutputType(cmdType); "SUBMENU" -> SelectSubmenuType(cmdType); else -> SelectOutputType(cmdType) }, label = label) }
    }
    Spacer(Modifier.height(8.dp))
    // Switching away from INPUT_OUTPUT only hides the prompt field; cmdPrompt keeps whatever text
    // it held.
    if (cmdType.value == "INPUT_OUTPUT") {
        GlassTextField(cmdPrompt.value,
            onValueChange = CmdPromptSetter(cmdPrompt),
            label = "متن درخواست ورودی از کاربر",
            leadingIcon = Icons.Default.QuestionAnswer
            )
        Spacer(Modifier.height(8.dp))
    }
    // SUBMENU swaps the single output field for the submenu draft editor, while OUTPUT and
    // INPUT_OUTPUT both show the output field.
    if (cmdType.value != "SUBMENU") {
        GlassTextField(cmdOutput.value,
            onValueChange = CmdOutputSetter(cmdOutput),
            label = "متن خروجی ربات",
            leadingIcon = Icons.Default.Reply,
            singleLine = false
            )
    } else {
        Text("زیرگزینه‌های این منو (${subDraftList.value.size} گزینه):", color = palette.textPrimary, style = MaterialTheme.typography.labelMedium)
        Spacer(Modifier.height(6.dp))
        GlassTextField(
            subDraftTitle.value,
            onValueChange = SubDraftTitleSetter(subDraftTitle),
            label = "عنوان زیرگزینه (مثلاً تعرفه پلن ۱)"
        )
        Spacer(Modifier.height(6.dp))
        GlassTextField(
            subDraftOutput.value,
            onValueChange = SubDraftOutputSetter(subDraftOutput),
            label = "پاسخ ربات پس از انتخاب زیرگزینه"
        )
        Spacer(Modifier.height(6.dp))
        OutlinedButton(
            onClick = SubDraftAdder(subDraftTitle, subDraftOutput, subDraftList),
            modifier = Modifier.fillMaxWidth()
        ) { Text("+ افزودن این زیرگزینه", color = palette.accentStart) }

        // Drafted entries are listed in list order, each showing at most the first 36 characters
        // of its output; a 50-character reply shows only its first 36.
        subDraftList.value.forEach { subCmd ->
            Text(
                "  ↳ ${subCmd.title}: ${subCmd.outputText.take(36)}",
                color=palette.textSecondary,
                style=MaterialTheme.typography.labelSmall
                )
        }
    }
    Spacer(Modifier.height(10.dp))
    // The limit check runs on every composition: with maxBotCommands 10 and 10 commands, size >=
    // max picks the limit text and enabled becomes false, while with 3 commands the label reads
    // 3/10 and the button stays enabled.
    LiquidButton(
        text = if (commands.value.size >= maxBotCommands) "سقف ۵ دستور رایگان تکمیل شد (۱۰ دستور در الوپلاس)" else "افزودن دستور (${commands.value.size}/$maxBotCommands)",
        onClick = BotCreatorAddCommandAction(context, cmdTitle, cmdType, subDraftList, cmdOutput, commands, cmdPrompt),
        modifier = Modifier.fillMaxWidth(),
        icon = Icons.Default.Add,
        enabled = commands.value.size < maxBotCommands,
        true
    )
    }
}
