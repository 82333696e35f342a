/*
 * Returns the online room list that Store holds for the given context.
 */
package ir.selnomex.app

import android.content.Context

private fun loadOnlineRooms(context: Context): List<OnlineRoom> = Store.getOnlineRooms(context)
