/*
 * Click callback that sets the shared sub screen state to WEATHER and touches nothing else.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SetWeatherSubScreen(
    private val subScreen: MutableState<ServiceSubScreen>,
) : () -> Unit {
    override fun invoke() {
        subScreen.value = ServiceSubScreen.WEATHER
    }
}
