/*
 * Fetches a room's pins, falling back to an empty list on any failure.
 */
package ir.selnomex.app

import android.content.Context

suspend fun loadPinnedMessages(context: Context, room: OnlineRoom) =
    runCatching { AloFastDb.getPins(context, room.id) }.getOrDefault(emptyList())
