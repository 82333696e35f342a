/*
 * Wraps a route callback as a no-argument function that opens the Aparat shorts route.
 */
package ir.selnomex.app

internal class AparatShortsClick(
    private val onOpenApp: (MiniAppRoute) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onClick()
    }

    fun onClick() {
        onOpenApp(MiniAppRoute.APARAT_SHORTS)
    }
}
