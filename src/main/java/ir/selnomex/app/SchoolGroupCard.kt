/*
 * Lays out the group creation form in a column: a title, a text field bound to the shared group
 * name and a full-width button that creates the group. The name and selection states are shared
 * with the handlers, so edits and selection changes recompose the card, and the click reads their
 * latest values.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GroupAdd
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SchoolGroupCard(
    private val palette: GlassPalette,
    private val groupName: MutableState<String>,
    private val selectedFriends: MutableState<Set<String>>,
    private val grade: String,
    private val city: String,
    private val context: Context,
    private val onOpenCreatedGroup: (OnlineRoom) -> Unit
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Text(
            "ساخت گروه دوستانه درسی",
            color = this.palette.textPrimary,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(Modifier.height(8.dp))
        val groupNameText = this.groupName.value
        val nameState = this.groupName
        // The handler is remembered once and keeps the same state object, so reusing it across
        // recompositions still writes the current field.
        val onNameChange = remember { GroupNameChangeHandler(nameState) }
        GlassTextField(groupNameText, onNameChange, "نام گروه دوستانه")
        Spacer(Modifier.height(10.dp))
        // This counts only the selected friends; the created room adds one for the creator, so 3
        // selected shows 3 here but stores 4 members.
        val buttonText = "ایجاد گروه و ورود به چت (${this.selectedFriends.value.size} نفر)"
        LiquidButton(
            buttonText,
            CreateGroupClickHandler(this.grade, this.city, this.context, this.onOpenCreatedGroup, this.groupName, this.selectedFriends),
            Modifier.fillMaxWidth(),
            Icons.Default.GroupAdd
        )
    }
}
