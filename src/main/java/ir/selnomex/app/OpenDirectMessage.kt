/*
 * Opens a direct chat with a given id. The subscription screen is hidden and the Chats tab is
 * selected at once. A coroutine in the given scope then searches for the id with
 * OnlineBackend.searchGlobalId, and the resulting room, whether found or built locally, is saved
 * with Store and then made the active room.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class OpenDirectMessage(private val scope: CoroutineScope, private val showSubscription: MutableState<Boolean>, private val selectedTab: MutableState<MainTab>, private val context: Context, private val session: UserSession, private val activeOnlineRoom: MutableState<OnlineRoom?>) : (String) -> Unit {
    override fun invoke(targetId: String) {
                            writeShellFlag(showSubscription, false)
                            writeMainTab(selectedTab, MainTab.CHATS)
                            // The search runs only after the two state writes, so the screen
                            // switch is not held up by the lookup, and the room becomes active
                            // only when the search finishes.
                            scope.launch {
                                val result = OnlineBackend.searchGlobalId(context, targetId, session)
                                // Each path saves the room before making it active.
                                result.onSuccess { room -> Store.saveOnlineRoom(context, room); setActiveOnlineRoom(activeOnlineRoom, room) }
                                result.onFailure {
                                    // On failure, a local room is built instead, so a chat opens
                                    // either way. For targetId "abc" the id is "dm_vip_abc" and
                                    // handle is "@abc".
                                    val mockRoom = OnlineRoom(
                                        id = "dm_vip_$targetId",
                                        title = "پشتیبانی اشتراک الو (@$targetId)",
                                        type = "DM",
                                        handle = "@$targetId",
                                        lastMessage = "سلام، قصد خرید اشتراک ویژه الو پلاس را دارم."
                                    )
                                    Store.saveOnlineRoom(context, mockRoom)
                                    setActiveOnlineRoom(activeOnlineRoom, mockRoom)
                                }
                            }
                        }
    }
