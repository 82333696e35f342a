/*
 * Wraps onOpenApp as a no-argument function that always requests GAME_SIMON.
 */
package ir.selnomex.app

internal class OpenGameSimonAction(
    private val onOpenApp: (MiniAppRoute) -> Unit,
) : () -> Unit {
    override operator fun invoke() = onOpenApp(MiniAppRoute.GAME_SIMON)
}
