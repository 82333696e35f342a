/*
 * A no-argument callback that clears the active online room by passing null to setActiveOnlineRoom
 * for the state it holds.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class ClearActiveOnlineRoom(private val activeOnlineRoom: MutableState<OnlineRoom?>) : () -> Unit {
    override fun invoke() {
                                                                setActiveOnlineRoom(activeOnlineRoom, null)
                                                            }
    }
