package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.dp

/**
 * Lazy list item that wraps the account card in a GlassCard. The constructor values go unchanged
 * to SettingsAccountsColumnContent.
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
) : @Composable (LazyItemScope) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope) {
    GlassCard(
        cornerRadius = 22.dp,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 10.dp),
    ) {
      SettingsAccountsColumnContent(savedAccounts, onAddAccount, palette,
          session, onSwitchAccount, context, onLogoutAccount, accountsTick)(this)
    }
  }
}
