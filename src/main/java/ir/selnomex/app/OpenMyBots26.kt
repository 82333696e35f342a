/*
 * A no-argument callback that shows the my-bots screen by writing true to its flag through
 * writeShellFlag.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class OpenMyBots26(private val showMyBotsScreen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
                                                    writeShellFlag(showMyBotsScreen, true)
                                                }
    }
