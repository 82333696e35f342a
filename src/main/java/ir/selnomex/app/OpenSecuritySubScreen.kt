/*
 * Sets subScreen to SECURITY, the same key OpenSecurityFromMenu writes when invoked.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenSecuritySubScreen(
    private val subScreen: MutableState<String>,
) : () -> Unit {
  override fun invoke() {
    subScreen.value = "SECURITY"
  }
}
