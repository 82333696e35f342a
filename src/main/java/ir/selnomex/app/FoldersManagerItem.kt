/*
 * Renders the add-folder card as one lazy list item: a title, then a row holding a text field
 * bound to newFolderName and an add button. Typing is routed through FoldersManagerNameChanged,
 * which receives the same name state holder, while the button hands the context, the name state
 * and the folders list state to AddFolderClick. The caller owns every state holder, so this item
 * only reads newFolderName.value and passes the holders on.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class FoldersManagerItem(
    private val palette: GlassPalette,
    private val newFolderName: MutableState<String>,
    private val context: Context,
    private val folders: MutableState<List<String>>,
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be invoked from inside a lazy list
     * item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        GlassCard(
            cornerRadius = 20.dp
        ) {
            Text(
                text = "افزودن پوشه جدید",
                color = palette.textPrimary,
                style = MaterialTheme.typography.titleSmall
            )
            Spacer(Modifier.height(8.dp))
            Row(
                Modifier,
                Arrangement.Start,
                Alignment.CenterVertically
            ) {
                // weight(1F) lets the field take whatever row width the spacer and button leave,
                // and remember keeps a single change handler across recompositions.
                GlassTextField(
                    newFolderName.value,
                    remember { FoldersManagerNameChanged(newFolderName) },
                    "نام پوشه (مثلاً دوستان، کار...)",
                    Modifier.weight(1F)
                )
                Spacer(Modifier.width(8.dp))
                LiquidButton(
                    "افزودن",
                    AddFolderClick(context, newFolderName, folders)
                )
            }
        }
    }
}
