/*
 * Renders the audio download row of the compact menu as a function object that a lazy list item
 * calls with its scope, which it ignores. Its icon tint is read from palette.accentStart.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.runtime.Composable

@Suppress("CyclomaticComplexMethod", "FunctionName", "LambdaParameter", "LexicalInvocation", "LongMethod", "CognitiveComplexMethod", "CyclomaticComplexMethod", "StaticFieldLeak", "TooGenericExceptionCaught", "SwallowedException", "VariableNaming", "LongParameterList", "LargeClass")
internal class CompactMenuDownloadAudioItem(private val palette: GlassPalette, private val onDownloadAudio: () -> Unit) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Clicks go straight to onDownloadAudio; CompactMenuItems adds this row only when that
        // callback is not null.
        CompactMenuItem(label = "دانلود فایل صوتی", icon = Icons.Default.Download, tint = palette.accentStart, onClick = onDownloadAudio)
    }
}
