/*
 * Wraps onOpenApp as a no-argument function that always requests TOOL_FUNBOX.
 */
package ir.selnomex.app

internal class OpenToolFunboxAction(
    private val onOpenApp: (MiniAppRoute) -> Unit,
) : () -> Unit {
    override operator fun invoke() = onOpenApp(MiniAppRoute.TOOL_FUNBOX)
}
