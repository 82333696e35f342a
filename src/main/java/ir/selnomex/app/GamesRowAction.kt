/*
 * GamesRowAction, when invoked, sets the shared subScreen state to ServiceSubScreen.GAMES_LIST.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class GamesRowAction(
    private val subScreen: MutableState<ServiceSubScreen>,
) : () -> Unit {
    override fun invoke() {
        subScreen.value = ServiceSubScreen.GAMES_LIST
    }
}
