/*
 * On invocation, writes the NOTIF key into the shared subScreen state holder.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenNotificationsSubScreen(
    private val subScreen: MutableState<String>,
) : () -> Unit {
  override fun invoke() {
    subScreen.value = "NOTIF"
  }
}
