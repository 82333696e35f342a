/*
 * A no-argument function object that, each time it is invoked, asks onOpenApp to open the
 * TOOL_STICKERS route.
 */
package ir.selnomex.app

internal class OpenStickersAction(private val onOpenApp: (MiniAppRoute) -> Unit) : () -> Unit {
    override fun invoke() {
        onOpenApp(MiniAppRoute.TOOL_STICKERS)
    }
}
