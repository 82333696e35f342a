/*
 * Wraps a route callback as a no-argument function that opens the AI assistant route.
 */
package ir.selnomex.app

internal class AiAssistantClick(
    private val onOpenApp: (MiniAppRoute) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onClick()
    }

    fun onClick() {
        onOpenApp(MiniAppRoute.AI_ASSISTANT)
}
}
