/*
 * Shows the picker's fixed cancel label in the palette's secondary text color.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun ChatPickerCancelText(palette: GlassPalette) = Text("انصراف", color = palette.textSecondary)
