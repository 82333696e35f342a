package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GroupAdd
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Card body with a title, a group name field and a button that creates the group and opens it.
 */
internal class SchoolGroupCard(
    private val palette: GlassPalette,
    private val groupName: MutableState<String>,
    private val selectedFriends: MutableState<Set<String>>,
    private val grade: String,
    private val city: String,
    private val context: Context,
    private val onOpenCreatedGroup: Function1<OnlineRoom, Unit>
) : Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Skips the whole body when the changed flags and the composer allow it.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(2033320280, changed, -1, "ir.selnomex.app.SchoolFriendlySpace.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UtilityHubScreen.kt:521)")
        }
        val titleMedium: TextStyle = MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).titleMedium
        TextKt.Text__4IGK_g(
            "ساخت گروه دوستانه درسی",
            null,
            this.palette.getTextPrimary_0d7_KjU(),
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            titleMedium,
            composer,
            6,
            0,
            65530
        )
        SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier, Dp.constructor_impl(8f)), composer, 6)
        // Reading the state here makes this body recompose whenever the name changes.
        val groupNameText = SchoolGroupContent.readGroupName(this.groupName)
        // The change handler is remembered without keys. It keeps writing to the state object
        // captured in the first composition, and the text field receives the same instance on each
        // pass.
        composer.startReplaceableGroup(1965222766)
        val nameState = this.groupName
        var onNameChange = composer.rememberedValue()
        if (onNameChange === Composer.Empty) {
            val handler = GroupNameChangeHandler(nameState)
            composer.updateRememberedValue(handler)
            onNameChange = handler
        }

        composer.endReplaceableGroup()
        GlassTextField(
            groupNameText,
            onNameChange as Function1<String, Unit>,
            "نام گروه دوستانه",
            null,
            null,
            null,
            false,
            false,
            composer,
            432,
            248
        )
        SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier, Dp.constructor_impl(10f)), composer, 6)
        // The label counts only the selected friends, while the created room adds the creator.
        // With 3 selected, the label reads 3 and the room has 4 members.
        val buttonText = "ایجاد گروه و ورود به چت (${SchoolGroupContent.readFriends(this.selectedFriends).size} نفر)"
        val groupAddIcon: ImageVector = Icons.Default.GroupAdd
        val buttonModifier = SizeKt.fillMaxWidth(Modifier, 1.0F)
        // A new click handler is built on each pass. It reads the name and the friend set at click
        // time, so it uses their latest values.
        LiquidButton(
            buttonText,
            CreateGroupClickHandler(this.grade, this.city, this.context, this.onOpenCreatedGroup, this.groupName, this.selectedFriends),
            buttonModifier,
            groupAddIcon,
            false,
            false,
            composer,
            384,
            48
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
