/*
 * Opens a room picked from the new-message screen. The screen's flag is set to false first, then
 * the room is marked read in Store by its id and made the active room, the same two steps
 * OpenOnlineRoom takes.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

private class OpenOnlineRoomFromNewMessage(private val context: Context, private val showNewMessageScreen: MutableState<Boolean>, private val activeOnlineRoom: MutableState<OnlineRoom?>) : (OnlineRoom) -> Unit {
    override fun invoke(room: OnlineRoom) {
                                                            writeShellFlag(showNewMessageScreen, false)
                                                            Store.markRoomRead(context, room.id)
                                                            setActiveOnlineRoom(activeOnlineRoom, room)
                                                        }
    }
