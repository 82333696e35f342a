package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ChipKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class ItemContent(
    private val items: List<Any?>,
    private val inputText: MutableState<String>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        defaultItem: LazyItemScope,
        index: Int,
        composer: Composer,
        i: Int,
    ) {
        sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
        // Dirty flags for the scope and index arguments
        var dirty = if ((i and 0xe) == 0) {
            i or (if (composer.changed(defaultItem)) 4 else 2)
        } else {
            i
        }
        // Bits 4–6 carry the index state: 32 means changed and 16 means unchanged.
        if ((i and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // 146 is 2+16+128, which marks every masked slot as unchanged. Only then may the item body
        // be skipped.
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)"
                )
            }
            // Every item must be a String, otherwise this cast throws ClassCastException.
            val s = items[index] as String
            composer.startReplaceableGroup(1257742381)
            composer.startReplaceableGroup(-790710509)
            // Keyed on both inputText and s, so a reused slot never appends a stale candidate.
            val changed = composer.changed(inputText) or composer.changed(s)
            var value = composer.rememberedValue()
            if (changed || value === Composer.Empty) {
                value = { appendMention(inputText, s) }
                composer.updateRememberedValue(value)
            }
            composer.endReplaceableGroup()
            // Chip label showing the mention candidate
            val label = composableLambda(composer, 1880404350, true) { labelComposer: Composer, changedLabel: Int ->
                if ((changedLabel and 0xb) == 2 && labelComposer.skipping) {
                    labelComposer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1880404350, changedLabel, -1,
                            "ir.selnomex.app.TelegramChatScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TelegramChatScreen.kt:2190)"
                        )
                    }
                    TextKt.Text__4IGK_g(
                        "@" + s, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, labelComposer, 0, 0, 131070
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            // Mention chips are always passed as selected.
            ChipKt.FilterChip(
                true, value as () -> Unit, label,
                null, false, null, null, null, null, null, null, null, composer, 390, 0, 4088
            )
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    companion object {
        // Replaces the text after the last "@" with the chosen mention
        fun appendMention(mutableState: MutableState<String>, str: String) {
            // Without any "@" this is the whole text, so the mention is simply appended. For
            // example, "hi @al" with "alice" gives "hi @alice ", while "hi" gives "hi@alice ".
            val value = mutableState.value.substringBeforeLast("@")

            mutableState.value = "$value@${str} "
        }
    }
}
