/*
 * Invoking SetStoresSubScreen writes ServiceSubScreen.STORES into the shared subScreen holder as a
 * no-argument callback.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SetStoresSubScreen(
    private val subScreen: MutableState<ServiceSubScreen>,
) : () -> Unit {
    override fun invoke() {
        subScreen.value = ServiceSubScreen.STORES
    }
}
