/*
 * Wraps onOpenApp as a no-argument function that always requests GAME_REACTION.
 */
package ir.selnomex.app

internal class OpenGameReactionAction(
    private val onOpenApp: (MiniAppRoute) -> Unit,
) : () -> Unit {
    override operator fun invoke() = onOpenApp(MiniAppRoute.GAME_REACTION)
}
