/*
 * Shows a greeting card inside a lazy list item. It appears only when the loaded feature flags
 * enable birthday reminders and JalaliCalendar.isBirthdayToday matches the session's birth date.
 * The greeting uses the accent color from the supplied palette.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

internal class ProfileBirthdayItem(
    private val session: UserSession,
    private val context: Context,
    private val palette: GlassPalette,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = with(scope) {
        // Feature flags are loaded once and kept across recompositions
        val config = remember { FeatureStore.load(context) }
        // Both conditions must hold. Otherwise this item emits no UI at all.
        if (config.birthdayReminderEnabled && JalaliCalendar.isBirthdayToday(session.birthDate)) {
            GlassCard(cornerRadius = 18.dp, accent = true) {
                // If firstName is empty or only whitespace, the greeting falls back to publicId.
                Text(
                    "🎂 تولدت مبارک ${session.firstName.ifBlank { session.publicId }} عزیز! 🎉",
                    color = palette.accentStart,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}
