/*
 * Renders a lazy list header item: a 6 dp spacer followed by a labelLarge title that embeds
 * otherContacts.size, drawn in the palette's textSecondary colour. Only the list's size is read,
 * and it is read at each composition.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class OtherContactsHeader(
    private val otherContacts: List<PhoneContactItem>,
    private val palette: GlassPalette,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Spacer(Modifier.height(6.dp))
        Text(
            "همه مخاطبین گوشی (${otherContacts.size})",
            style = MaterialTheme.typography.labelLarge,
            color = palette.textSecondary,
        )
    }
}
