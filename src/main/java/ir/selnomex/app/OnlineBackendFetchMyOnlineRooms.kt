/*
 * Syncs the signed-in user's room list from the REST backend into the local Store and returns it
 * with the session that was used. Memberships are fetched first, and each embedded room is saved;
 * stored rooms missing from that response are then pruned. Three best-effort steps follow:
 * direct-message rooms get peer details, last-message previews come from a summary RPC or a
 * per-room fallback, and bots are fetched. Each of these swallows its own errors, so only a
 * failure before the peer step makes the whole Result fail. The `active` session is threaded
 * through so every later request uses the token returned by the membership call.
 */
package ir.selnomex.app

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

    /**
     * Runs on the IO dispatcher, and runCatching turns any exception thrown before the peer step
     * into a failed Result instead of throwing to the caller.
     */
    internal suspend fun OnlineBackend.fetchMyOnlineRooms(context: Context, session: UserSession): Result<Pair<UserSession, List<OnlineRoom>>> = withContext(Dispatchers.IO) {
        runCatching {
            // The session returned here, not the one passed in, is the starting point for every
            // request below.
            var active = ensureOnlineSession(context, session)

            val serverRoomIds = mutableSetOf<String>()
            val roomsEndpoint = buildString {
                append("/rest/v1/room_members")
                // The user id is URL-encoded for the eq filter, and the nested rooms(...) in the
                // select asks for each membership row to carry its room as a "rooms" object, which
                // the loop below reads.
                append("?user_id=eq.${java.net.URLEncoder.encode(active.supabaseUid, "UTF-8")}")
                append("&select=room_id,is_muted,is_pinned,is_archived,folder_name,rooms(id,title,kind,handle,description,topics_enabled,is_secret_e2ee,auto_delete_seconds,pinned_message_text,pinned_for_both,created_at)")
            }
            // Only this call's refreshed session is kept; later calls discard theirs with `_`, so
            // the session returned at the end is the one from this step.
            val (roomsRaw, refreshed) = executeAuthenticated(context, active, request(roomsEndpoint, active.accessToken))
            active = refreshed

            // A body that does not parse as a JSON array throws here and fails the whole fetch.
            val memberships = JSONArray(roomsRaw)
            for (i in 0 until memberships.length()) {
                val row = memberships.optJSONObject(i) ?: continue
                // Rows without an embedded room are skipped and never enter serverRoomIds, so the
                // prune below treats them as absent.
                val room = row.optJSONObject("rooms") ?: continue
                // getString throws on a missing id, which also fails the whole fetch.
                val roomId = room.getString("id")
                serverRoomIds.add(roomId)

                // Defaults fill missing fields, and the handle is normalised to exactly one
                // leading '@': "@bob" and "bob" both become "@bob", while a missing handle becomes
                // "@".
                Store.saveOnlineRoom(
                    context,
                    OnlineRoom(
                        id = roomId,
                        title = room.optString("title", "گفتگو"),
                        type = room.optString("kind", "DM"),
                        handle = '@' + room.optString("handle", "").removePrefix("@"),
                        lastTimestamp = parseUtcIso(room.optString("created_at", "")),
                        folder = row.optString("folder_name", "همه"),
                        isPinned = row.optBoolean("is_pinned", false),
                        isMuted = row.optBoolean("is_muted", false),
                        isArchived = row.optBoolean("is_archived", false),
                        isSecret = room.optBoolean("is_secret_e2ee", false),
                        topicsEnabled = room.optBoolean("topics_enabled", false),
                        autoDeleteSec = room.optInt("auto_delete_seconds", 0),
                        pinnedMessageText = room.optString("pinned_message_text", ""),
                        pinnedForBoth = room.optBoolean("pinned_for_both", false),
                        description = room.optString("description", "")
                    )
                )
            }
            // Runs only after the loop, so the set holds every room id seen in this response.
            Store.pruneServerRoomsNotIn(context, serverRoomIds)  // پاکسازی روم‌های قدیمی

            // An error anywhere in the peer step is swallowed, leaving rooms saved without peer
            // details.
            try {
                val body = JSONObject()
                val peersEndpoint = "/rest/v1/rpc/get_my_dm_peers"
                val (peersRaw, _) = executeAuthenticated(context, active, request(peersEndpoint, active.accessToken, "POST", body))
                val peers = JSONArray(peersRaw)
                for (i in 0 until peers.length()) {
                    val row = peers.optJSONObject(i) ?: continue
                    val roomId = row.optString("room_id", "")
                    val peerUserId = row.optString("peer_user_id", "")
                    val peerPublicId = row.optString("peer_public_id", "")
                    // A blank display name falls back to the peer's public id.
                    val peerDisplay = row.optString("peer_display_name", "").ifBlank { peerPublicId }
                    val avatarUrl = row.optString("peer_avatar_url", "")
                    val peerPhone = row.optString("peer_phone_route", "")
                    // The peer is cached in Directory only when both the public id and the phone
                    // route are present.
                    if (peerPublicId.isNotBlank() && peerPhone.isNotBlank()) {
                        Directory.saveOfflineUser(context, peerPublicId, peerPhone)
                    }

                    val savedName = findSavedContactName(context, peerPhone, peerPublicId)
                    // A saved contact name takes precedence over the backend display name for the
                    // room title.
                    val displayName = savedName.ifBlank { peerDisplay }
                    val backendOnline = row.optBoolean("peer_is_online", false)
                    val rawLastSeen = row.optString("peer_last_seen", "")
                    // Combines the backend online flag with the raw last-seen value into the flag
                    // and the status text stored on the room.
                    val (isRealOnline, realStatus) = computeRealOnlineStatus(backendOnline, rawLastSeen)
                    if (roomId.isNotBlank()) {
                        // Blank public ids and avatar URLs keep the room's existing handle and
                        // avatar rather than clearing them.
                        Store.updateRoom(context, roomId) { room ->
                            room.copy(

                                title = displayName,
                                peerDisplayName = peerDisplay,
                                peerPhone = peerPhone,
                                peerUserId = peerUserId,
                                savedContactName = savedName,
                                handle = peerPublicId.ifBlank { room.handle },
                                peerAvatarUrl = avatarUrl.ifBlank { room.peerAvatarUrl },
                                isOnline = isRealOnline,
                                lastSeenText = realStatus
                            )
                        }
                    }
                }
            } catch (_: Throwable) {}
            // ── Summary رومها ───────────────────────
            var summaryWorked = false
            // Failures are swallowed here too; summaryWorked stays false, so the per-room fallback
            // runs.
            try {
                val summaryEndpoint = "/rest/v1/rpc/get_my_rooms_summary"
                val summaryBody = JSONObject()
                val (summaryRaw, _) = executeAuthenticated(context, active, request(summaryEndpoint, active.accessToken, "POST", summaryBody))
                val summaryArray = JSONArray(summaryRaw)
                // Set as soon as the response parses, so even an empty array suppresses the
                // fallback.
                summaryWorked = true
                for (i in 0 until summaryArray.length()) {
                    val row = summaryArray.optJSONObject(i) ?: continue
                    val roomId = row.optString("room_id", "")
                    if (roomId.isBlank()) continue
                    val lastBodyRaw = row.optString("last_body", "")
                    val lastCreatedAt = row.optString("last_created_at", "")
                    // A zero result is treated as "no time" and keeps the room's previous
                    // timestamp.
                    val lastUnix = parseUtcIso(lastCreatedAt)
                    val lastSenderId = row.optString("last_sender_id", "")
                    val lastIsRead = row.optBoolean("last_is_read", false)
                    val unreadCount = row.optInt("unread_count", 0)

                    // Only non-blank bodies go through decryption; a blank body leaves the preview
                    // empty.
                    val decrypted = if (lastBodyRaw.isNotBlank()) decryptOnlineE2eeIfNeeded(context, roomId, lastBodyRaw) else ""
                    // The sender comparison ignores case, and a blank sender never counts as mine.
                    val isMe = lastSenderId.isNotBlank() && lastSenderId.equals(active.supabaseUid, ignoreCase = true)

                    // The summary is the only source that sets the unread count and a READ or SENT
                    // status.
                    Store.updateRoom(context, roomId) { room ->
                        room.copy(
                            lastMessage = decrypted,
                            lastTimestamp = if (lastUnix > 0L) lastUnix else room.lastTimestamp,
                            unreadCount = unreadCount,
                            lastMessageIsMine = isMe,
                            lastMessageStatus = if (lastIsRead) "READ" else "SENT"
                        )
                    }
                }
            } catch (_: Throwable) {}
            // Without a summary, fetch the last message of up to 20 rooms one by one
            if (!summaryWorked && serverRoomIds.isNotEmpty()) {
                // mutableSetOf keeps insertion order, so these are the first 20 rooms in the
                // membership response's order.
                val roomsToPreview = serverRoomIds.take(20)
                for (roomId in roomsToPreview) {
                    // A failure for one room skips only that room's preview.
                    try {
                        val messagesEndpoint = buildString {
                            append("/rest/v1/messages")
                            append("?room_id=eq.${java.net.URLEncoder.encode(roomId, "UTF-8")}")
                            append("&select=sender_id,body,created_at")
                            append("&order=created_at.desc")
                            // Descending order by created_at with limit 1 returns only the newest
                            // message.
                            append("&limit=1")
                        }
                        val (messagesRaw, _) = executeAuthenticated(context, active, request(messagesEndpoint, active.accessToken))
                        val messages = JSONArray(messagesRaw)
                        if (messages.length() > 0) {
                            val message = messages.getJSONObject(0)
                            val messageTime = parseUtcIso(message.optString("created_at", ""))
                            val messageBody = decryptOnlineE2eeIfNeeded(
                                context, roomId, message.optString("body", "")
                            )
                            val senderId = message.optString("sender_id", "")
                            val isMine = senderId.equals(active.supabaseUid, ignoreCase = true)
                            // The fallback leaves the unread count and message status untouched.
                            Store.updateRoom(context, roomId) { room ->
                                room.copy(
                                    lastMessage = messageBody,
                                    lastTimestamp = if (messageTime > 0L) messageTime else room.lastTimestamp,
                                    lastMessageIsMine = isMine
                                )
                            }
                        }
                    } catch (_: Throwable) {}
                }
            }


            // Bot fetch errors are ignored so they cannot fail the room sync.
            try {
                fetchMyBotsOnline(context, active)
            } catch (_: Throwable) {}
            // The list is read back from Store, so it holds the merged peer and preview fields
            // rather than the raw response.
            Pair(active, Store.getOnlineRooms(context))
        }
    }
