/*
 * Lazy-list item lambda that draws MiniAppHeader with a fixed title and the given onBack; the item
 * scope argument is unused.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CalcAndUnitToolHeaderItem(
    private val onBack: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        MiniAppHeader("ماشین‌حساب مهندسی و تبدیل واحد", onBack)
    }
}
