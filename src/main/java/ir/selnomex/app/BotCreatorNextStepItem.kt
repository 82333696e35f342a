/*
 * Renders a full-width button that checks the bot name and the handle when tapped. If both pass,
 * it sets the shared step state to 1. If either fails, it shows a short toast and leaves the step
 * unchanged.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

class BotCreatorNextStepItem(
    private val context: Context,
    private val cleanBaseHandle: String,
    private val botName: MutableState<String>,
    private val step: MutableIntState
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        LiquidButton(
            text = "مرحله بعد: تنظیم دستورها (تا ۵ دستور رایگان)",
            onClick = {
                when {
                    // The name is trimmed before it is counted, so "  a  " has length 1 and fails.
                    // This check runs first, so each click shows at most one toast.
                    botName.value.trim().length < 2 -> Toast.makeText(context, "نام ربات حداقل ۲ حرف باشد.", Toast.LENGTH_SHORT).show()
                    // The handle is measured untrimmed and is fixed when the instance is built, so
                    // only a newly built instance sees a changed handle.
                    cleanBaseHandle.length < 3 -> Toast.makeText(context, "آیدی ربات حداقل ۳ حرف انگلیسی بدون عدد باشد.", Toast.LENGTH_SHORT).show()
                    else -> step.intValue = 1
                }
            },
            modifier = Modifier.fillMaxWidth(),
            icon = Icons.Default.ArrowBack
        )
    }
}
