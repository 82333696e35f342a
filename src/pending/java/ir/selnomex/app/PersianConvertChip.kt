package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ChipKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class PersianConvertChip(
    private val inputText: MutableState<String>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(defaultItem: LazyItemScope, composer: Composer, i: Int) {
        // Skip when nothing changed since the last composition
        if ((i and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -831842439, i, -1,
                    "ir.selnomex.app.TelegramChatScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TelegramChatScreen.kt:2204)"
                )
            }
            composer.startReplaceableGroup(-1207215556)
            // Keyed on the state object only. The lambda reads inputText.value when clicked, so
            // edits to the text need no new callback.
            val changed = composer.changed(inputText)
            var value = composer.rememberedValue()
            if (changed || value === Composer.Empty) {
                value = { convertToPersian(inputText) }
                composer.updateRememberedValue(value)
            }
            composer.endReplaceableGroup()
            // Passed as selected, unlike the bold and quote chips.
            ChipKt.FilterChip(
                true, value as () -> Unit, `ComposableSingletons$TelegramChatScreenKt`.INSTANCE.`getLambda_7$app_release`(),
                null, false, null, null, null, null, null, null, null, composer, 390, 0, 4088
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    companion object {
        fun convertToPersian(mutableState: MutableState<String>) {
            // Replaces the whole input with the converted result, so the earlier text is not kept
            // here.
            mutableState.value = FinglishConverter.toPersian(mutableState.value)
        }
    }
}
