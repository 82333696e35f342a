/*
 * Renders the translator card: two language pills that raise picker flags, a swap button, a
 * multi-line input and a button that runs an online translation. All state arrives as caller-owned
 * MutableState that the card reads and writes directly. srcLabel and tgtLabel come in as plain
 * strings, so the card itself never maps codes to names. Tapping translate sets translating,
 * launches OnlineBackend.translateOnline in the given scope with the input and both codes, and
 * writes the result into output. The same flag disables the button and swaps its label until the
 * call ends.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Declared on LazyItemScope, so it is emitted as an item of a lazy list. The translation coroutine
 * runs in the caller's scope rather than in this item, and it writes its result back into the
 * hoisted states.
 */
@Composable
fun LazyItemScope.TranslatorToolItem(palette: GlassPalette, showSrcPicker: MutableState<Boolean>, srcLabel: String, srcCode: MutableState<String>, tgtCode: MutableState<String>, output: MutableState<String>, input: MutableState<String>, showTgtPicker: MutableState<Boolean>, tgtLabel: String, translating: MutableState<Boolean>, scope: kotlinx.coroutines.CoroutineScope) {
    GlassCard(Modifier, 22.dp, true) {
        // The swap button exchanges the two codes, unless the source is auto-detect, and moves a non-blank result into the input. It
        // always clears the output, so an old translation is never shown against the swapped pair.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // زبان مبدأ (قابل کلیک)
            FloatingFrostedGlassPill(
                    modifier = Modifier.weight(1f).clickable { showSrcPicker.value = true },
                16.dp,
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 9.dp),
                content =  {
                   
                        Text("از:", fontSize = 10.sp, color = palette.textSecondary, maxLines = 1)
                        Text(srcLabel, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold, color = palette.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Icon(Icons.Default.KeyboardArrowDown, null, tint = palette.accentStart, modifier = Modifier.size(18.dp))
                    }
            )
            // دکمه جابجایی
            IconButton(
                onClick = { if (srcCode.value != "auto") { val tmp = srcCode.value; srcCode.value = tgtCode.value; tgtCode.value = tmp }; if (output.value.isNotBlank()) input.value = output.value; output.value = "" },
                modifier = Modifier.size(38.dp).clip(CircleShape).background(palette.accentStart.copy(alpha = 0.16f))
            ) { Icon(Icons.Default.SwapHoriz, "جابجایی", tint = palette.accentStart, modifier = Modifier.size(18.dp)) }
            // زبان مقصد (قابل کلیک)
            FloatingFrostedGlassPill(
                    modifier = Modifier.weight(1f).clickable { showTgtPicker.value = true },
                16.dp,
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 9.dp),
                content =  {
                   
                        Text("به:", fontSize = 10.sp, color = palette.textSecondary, maxLines = 1)
                        Text(tgtLabel, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold, color = palette.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Icon(Icons.Default.KeyboardArrowDown, null, tint = palette.accentStart, modifier = Modifier.size(18.dp))
                    }
            )
        }
        Spacer(Modifier.height(10.dp))
        // Edits go straight into input. The translate button's enabled check reads input.value, so
        // typing the first non-blank character recomposes and enables it. Reducing the text to
        // spaces disables it again.
        GlassTextField(value = input.value, onValueChange = { input.value = it }, label = "متن خود را برای ترجمه وارد کنید...", singleLine = false)
        Spacer(Modifier.height(10.dp))
        // translating is set before launch, so on the next recomposition the button is disabled
        // and shows the in-progress label, which blocks a second request while one runs. Example:
        // with input "hello", one tap makes translating true, and the button stays disabled until
        // a branch of the fold below resets it.
        LiquidButton(text = if (translating.value) "در حال ترجمه آنلاین..." else "ترجمه آنلاین 🌐", onClick = {
            translating.value = true
            scope.launch {
                // The input and both codes are read when the coroutine body runs, not at the
                // moment of the tap. Any thrown error is caught and clears output, so an older
                // translation is not left on screen. Both branches reset translating, so the
                // button becomes enabled again.
                runCatching { OnlineBackend.translateOnline(input.value, srcCode.value, tgtCode.value) }.fold(
                    onSuccess = { output.value = it; translating.value = false },
                    onFailure = { output.value = ""; translating.value = false }
                )
            }
        }, modifier = Modifier.fillMaxWidth(), icon = Icons.Default.Translate, enabled = !translating.value && input.value.isNotBlank())
    }


}
