/*
 * Wraps onOpenApp as a no-argument function that always requests GAME_CHESS.
 */
package ir.selnomex.app

internal class OpenGameChessAction(
    private val onOpenApp: (MiniAppRoute) -> Unit,
) : () -> Unit {
    override operator fun invoke() = onOpenApp(MiniAppRoute.GAME_CHESS)
}
