package ir.selnomex.app

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp

/**
 * Lazy list item showing the settings menu card. Palette, language, callbacks and subScreen go
 * unchanged to SettingsMenuCardContent.
 */
internal class SettingsMenuItem(
    private val palette: GlassPalette,
    private val language: AppLanguage,
    private val onOpenCalls: () -> Unit,
    private val onOpenSubscription: () -> Unit,
    private val onReportBetaBug: () -> Unit,
    private val subScreen: MutableState<String>,
) : (LazyItemScope, Composer, Int) -> Unit {
  @OptIn(InternalComposeApi::class)
  override fun invoke(
      scope: LazyItemScope,
      composer: Composer,
      changed: Int,
  ) {
    // Nothing changed and the composer may skip: keep the previous output.
    if ((changed and 0x51) == 0x10 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // Trace start and end run only while tracing, and they must stay paired.
      if (isTraceInProgress()) {
        traceEventStart(
            1181651319, changed, -1,
            "ir.selnomex.app.SettingsScreen.<anonymous>.<anonymous>.<anonymous> (SettingsAndProfileScreen.kt:868)")
      }
      // Read LocalAloStrings at this point in the tree. The markers around consume must stay
      // paired.
      sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
      val s = composer.consume(LocalAloStrings)
      sourceInformationMarkerEnd(composer)
      // commitAsLiquidSurface is true here, while the accounts card passes false.
      GlassCard(
          modifier = null,
          cornerRadius = 24.dp,
          commitAsLiquidSurface = true,
          colors = null,
          contentPadding = PaddingValues(horizontal = 6.dp, vertical = 8.dp),
          content = composableLambda(
              composer, 1155619267, true,
              SettingsMenuCardContent(s, palette, language,
                  onOpenCalls, onOpenSubscription, onReportBetaBug, subScreen)),
          composer, 0x301B0, 9)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
