/*
 * Wraps onOpenApp as a no-argument function that always requests GAME_2048.
 */
package ir.selnomex.app

internal class OpenGame2048Action(
    private val onOpenApp: (MiniAppRoute) -> Unit,
) : () -> Unit {
    override operator fun invoke() = onOpenApp(MiniAppRoute.GAME_2048)
}
