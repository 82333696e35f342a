package ir.selnomex.app

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

/**
 * Lazy list item showing the settings menu card. Palette, language, callbacks and subScreen go
 * unchanged to SettingsScreenSection.
 */
internal class SettingsMenuItem(
    private val palette: GlassPalette,
    private val language: AppLanguage,
    private val onOpenCalls: () -> Unit,
    private val onOpenSubscription: () -> Unit,
    private val onReportBetaBug: () -> Unit,
    private val subScreen: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope) {
    // Read LocalAloStrings at this point in the tree.
    val s = LocalAloStrings.current
    // highlight is true here, while the accounts card leaves it false.
    GlassCard(
        cornerRadius = 24.dp,
        highlight = true,
        contentPadding = PaddingValues(horizontal = 6.dp, vertical = 8.dp),
    ) {
      SettingsScreenSection(s, palette, language,
          onOpenCalls, onOpenSubscription, onReportBetaBug, subScreen)
    }
  }
}
