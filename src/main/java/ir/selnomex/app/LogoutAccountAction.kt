/*
 * Logs out one given account through the callback, then bumps a shared counter.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState

internal class LogoutAccountAction(
    private val onLogoutAccount: (UserSession) -> Unit,
    private val acc: UserSession,
    private val accountsTick: MutableIntState,
) : () -> Unit {
  override fun invoke() {
    onLogoutAccount(acc)
    // The increment comes after the callback, so composables reading accountsTick recompose once
    // the logout has run.
    accountsTick.intValue = accountsTick.intValue + 1
  }
}
