package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

/**
 * Opens a room from the list and marks it read before making it active.
 */
private class OpenOnlineRoom(private val context: Context, private val activeOnlineRoom: MutableState<OnlineRoom?>) : (OnlineRoom) -> Unit {
    override fun invoke(room: OnlineRoom) {
                                                                        Store.markRoomRead(context, room.id)
                                                                        setActiveOnlineRoom(activeOnlineRoom, room)
                                                                    }
    }
