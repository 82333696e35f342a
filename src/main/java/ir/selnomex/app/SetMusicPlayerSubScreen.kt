/*
 * Click callback that switches the shared sub screen state to MUSIC_PLAYER and touches no other
 * state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SetMusicPlayerSubScreen(
    private val subScreen: MutableState<ServiceSubScreen>,
) : () -> Unit {
    override fun invoke() {
        subScreen.value = ServiceSubScreen.MUSIC_PLAYER
    }
}
