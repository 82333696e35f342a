/*
 * A no-argument function object that, each time it is invoked, asks onOpenApp to open the
 * TOOL_NOTES route.
 */
package ir.selnomex.app

internal class OpenNotesAction(private val onOpenApp: (MiniAppRoute) -> Unit) : () -> Unit {
    override fun invoke() {
        onOpenApp(MiniAppRoute.TOOL_NOTES)
    }
}
