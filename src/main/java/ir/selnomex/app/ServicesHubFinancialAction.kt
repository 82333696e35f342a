/*
 * Click handler that switches the shared sub-screen state to the financial screen.
 */
package ir.selnomex.app

internal class ServicesHubFinancialAction(
    private val subScreen: androidx.compose.runtime.MutableState<ir.selnomex.app.ServiceSubScreen>
) : () -> kotlin.Unit {

    override fun invoke() {
        subScreen.value = ServiceSubScreen.FINANCIAL
    }
}
