package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ChipKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class BoldChip(private val inputText: MutableState<String>) :
    Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(defaultItem: LazyItemScope, composer: Composer, i: Int) {
        // Skip when nothing changed since the last composition
        if ((i and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1400461300, i, -1,
                    "ir.selnomex.app.TelegramChatScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TelegramChatScreen.kt:2211)"
                )
            }
            composer.startReplaceableGroup(-1207206938)
            // Only a new state object rebuilds the callback. The current text is read when the
            // chip is clicked.
            val changed = composer.changed(inputText)
            var value = composer.rememberedValue()
            if (changed || value === Composer.Empty) {
                value = { wrapInBold(inputText) }
                composer.updateRememberedValue(value)
            }
            composer.endReplaceableGroup()
            // Passed as unselected.
            ChipKt.FilterChip(
                false, value as () -> Unit,
                `ComposableSingletons$TelegramChatScreenKt`.INSTANCE.`getLambda_8$app_release`(),
                null, false, null, null, null, null, null, null, null, composer, 390, 0, 4088
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    companion object {
        fun wrapInBold(mutableState: MutableState<String>) {
            // Each tap adds another pair of markers: "hi" becomes "**hi**", then "****hi****". An
            // empty input gives "****".
            mutableState.value = "**${mutableState.value}**"
        }
    }
}
