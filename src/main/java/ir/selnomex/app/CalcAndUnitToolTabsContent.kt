/*
 * Two pill tabs bound to an integer state: the highlighted index comes from activeTab, and a
 * selection writes the chosen index back, so index 0 is the calculator and 1 unit conversion.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

internal class CalcAndUnitToolTabsContent(
    private val activeTab: MutableIntState,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        GlassPillTabs(
            tabs = listOf("ماشین‌حساب مهندسی", "تبدیل واحدها"),
            active = activeTab.intValue,
            onSelect = { next -> activeTab.intValue = next },
        )
    }
}
