/*
 * Wraps a route callback as a no-argument function that opens the Aparat route.
 */
package ir.selnomex.app

internal class AparatClick(
    private val onOpenApp: (MiniAppRoute) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onClick()
    }

    fun onClick() {
        onOpenApp(MiniAppRoute.APARAT)
}
}
