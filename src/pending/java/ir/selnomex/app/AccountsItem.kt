package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp

/**
 * Lazy list item that wraps the account card in a GlassCard. The constructor values go unchanged
 * to AccountsCardContent.
 */
internal class AccountsItem(
    private val savedAccounts: List<UserSession>,
    private val onAddAccount: () -> Unit,
    private val palette: GlassPalette,
    private val session: UserSession,
    private val onSwitchAccount: (UserSession) -> Unit,
    private val context: Context,
    private val onLogoutAccount: (UserSession) -> Unit,
    private val accountsTick: MutableIntState,
) : (LazyItemScope, Composer, Int) -> Unit {
  override fun invoke(
      scope: LazyItemScope,
      composer: Composer,
      changed: Int,
  ) {
    // Nothing changed and the composer may skip: keep the previous output.
    if ((changed and 0x51) == 0x10 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // Trace start and end run only while a trace is in progress, and they must stay paired.
      if (isTraceInProgress()) {
        traceEventStart(
            4430080, changed, -1,
            "ir.selnomex.app.SettingsScreen.<anonymous>.<anonymous>.<anonymous> (SettingsAndProfileScreen.kt:782)")
      }
      // The composableLambda key must stay the same across recompositions so the card content
      // keeps its slot state.
      GlassCard(
          modifier = null,
          cornerRadius = 22.dp,
          commitAsLiquidSurface = false,
          colors = null,
          contentPadding = PaddingValues(horizontal = 8.dp, vertical = 10.dp),
          content = composableLambda(
              composer, -1255930804, true,
              AccountsCardContent(savedAccounts, onAddAccount, palette,
                  session, onSwitchAccount, context, onLogoutAccount, accountsTick)),
          composer, 0x30030, 0xd)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
