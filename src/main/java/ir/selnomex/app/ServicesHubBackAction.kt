/*
 * Click handler that sends the shared sub-screen state back to the hub.
 */
package ir.selnomex.app

internal class ServicesHubBackAction(
    private val subScreen: androidx.compose.runtime.MutableState<ir.selnomex.app.ServiceSubScreen>
) : () -> kotlin.Unit {

    override fun invoke() {
        subScreen.value = ServiceSubScreen.HUB
    }
}
