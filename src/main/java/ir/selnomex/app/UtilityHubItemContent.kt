/*
 * Builds one lazy-list item with a heading and three service cards: two side by side in a row, one
 * full-width below. Clicks take different paths: the first card changes the shared route state,
 * the second calls a context action, and the third only shows a toast.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.utilityHubItemContent(
    palette: GlassPalette,
    route: MutableState<UtilityRoute>,
    context: Context,
) {
    Text(
        "خدمات کاربردی",
        color = palette.textPrimary,
        style = MaterialTheme.typography.titleMedium,
    )
    Spacer(Modifier.height(8.dp))
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Both row cards use weight 1f, so they split the width left after the 10dp gap equally.
        // This card's click lambda is wrapped in remember with no keys, so the same lambda is
        // reused across recompositions.
        UtilityServiceCard(
            title = "خدمات درسی",
            subtitle = "فضای مدرسه و آموزش",
            icon = Icons.Default.School,
            badge = null,
            modifier = Modifier.weight(1f),
            onClick = remember { { route.openSchoolServices() } },
        )
        // Unlike the first card it carries a badge, but its click still runs
        // openGovernmentServices on the context.
        UtilityServiceCard(
            title = "خدمات دولتی",
            subtitle = "پیشخوان و استعلام",
            icon = Icons.Default.AccountBalance,
            badge = "به زودی",
            modifier = Modifier.weight(1f),
            onClick = { context.openGovernmentServices() },
        )
    }
    Spacer(Modifier.height(10.dp))
    // Sits outside the Row, so fillMaxWidth spans the whole item width; tapping it only shows a
    // short toast.
    UtilityServiceCard(
        title = "خدمات بانکی",
        subtitle = "کارت به کارت، قبض و کیف پول",
        icon = Icons.Default.AccountBalanceWallet,
        badge = "به زودی",
        modifier = Modifier.fillMaxWidth(),
        onClick = {
            android.widget.Toast.makeText(context, "خدمات بانکی به زودی اضافه خواهد شد.", android.widget.Toast.LENGTH_SHORT).show()
        },
    )
}
