/*
 * Sets subScreen to SECURITY, the same key OpenSecuritySubScreen writes when invoked.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenSecurityFromMenu(
    private val subScreen: MutableState<String>,
) : () -> Unit {
  override fun invoke() {
    subScreen.value = "SECURITY"
  }
}
