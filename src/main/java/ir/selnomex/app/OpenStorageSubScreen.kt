/*
 * On invocation, writes the STORAGE key into the shared subScreen state holder.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenStorageSubScreen(
    private val subScreen: MutableState<String>,
) : () -> Unit {
  override fun invoke() {
    subScreen.value = "STORAGE"
  }
}
