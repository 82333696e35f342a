/*
 * Composes the heading for a grade's book list inside a lazy item: grades needing a major get a
 * lessons title with the major in brackets, and the others get a books title.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.SchoolFriendlyTitle(grade: String, major: String, palette: GlassPalette) {
    Text(
        if (IranSchoolData.needsMajor(grade)) "دروس اصلی $grade ($major)" else "کتاب‌های اصلی $grade",
        color = palette.textPrimary, style = MaterialTheme.typography.titleMedium,
    )
}
