/*
 * Stores chat messages and room pins in SQLite through one lazily created helper, and reads them
 * back. Each message row keeps its core fields as columns and everything else in a JSON payload,
 * which msgToJson builds on write and rowToMessage parses on read. Every database call is wrapped
 * in runCatching, so a write that fails does nothing and a read that fails returns an empty list.
 * Paged reads run on the IO dispatcher, skip expired messages and return oldest first, while the
 * storage breakdown reads through Store rather than these tables.
 */
package ir.selnomex.app

import android.content.ContentValues
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * AloFastDb — singleton برای history messages روی SQLite.
 */
object AloFastDb {

    /**
     * Volatile so that a helper created by one thread is visible to the others during the
     * double-checked lock in db().
     */
    @Volatile private var helper: AloSqliteHelper? = null

    fun db(context: Context): AloSqliteHelper =
        helper ?: synchronized(this) {
            // Checked a second time inside the lock so two racing callers cannot both create a
            // helper; the application context keeps the helper from holding on to the caller's
            // context.
            helper ?: AloSqliteHelper(context.applicationContext).also { helper = it }
        }

    // ── تبدیل ChatMessage ↔ Row ──────────────────────────────────────────────

    private fun msgToJson(m: ChatMessage): String {
        val reactObj = JSONObject().apply { m.reactions.forEach { (k, v) -> put(k, v) } }
        val pOpts = JSONArray().apply { m.pollOptions.forEach { put(it) } }
        // JSON object keys must be strings, so poll option indices are written as text;
        // rowToMessage turns them back with toIntOrNull and drops any key that is not numeric.
        val pVotes = JSONObject().apply { m.pollVotes.forEach { (k, v) -> put(k.toString(), v) } }
        val album = JSONArray().apply { m.albumPaths.forEach { put(it) } }
        // These key names must match the ones rowToMessage reads; if one side is renamed, that
        // field silently falls back to its default on load.
        return JSONObject().apply {
            put("reply", m.replyToText)
            put("replyId", m.replyToId)
            put("reply2", m.replyToText2)
            put("replyId2", m.replyToId2)
            put("fwd", m.forwardedFrom)
            put("mUrl", m.mediaUrl)
            put("mLocal", m.mediaLocalPath)
            put("album", album)
            put("mDur", m.mediaDurationMs)
            put("edited", m.isEdited)
            put("editedAt",    m.editedAt)
            put("pinned",      m.isPinned)
            put("silent",      m.isSilent)
            put("sched",       m.scheduledFor)
            put("exp",         m.expiresAt)
            put("topic",       m.topicName)
            put("views",       m.viewCount)
            put("status",      m.status)
            put("react",       reactObj)
            put("pOpt",        pOpts)
            put("pVotes",      pVotes)
            put("pQuiz",       m.pollIsQuiz)
            put("pCorrect",    m.pollCorrectIndex)
            put("chPostId",    m.linkedChannelPostId)
        }.toString()
    }

    /**
     * Rebuilds a ChatMessage from the column values plus the JSON payload; a field missing from
     * the payload gets the default passed to its opt call.
     */
    fun rowToMessage(
        id: String, chatId: String, sender: String, body: String,
        ts: Long, isMine: Boolean, channel: String, type: String,
        payloadJson: String
    ): ChatMessage {
        // A payload that fails to parse becomes an empty object, so the message still loads with
        // every payload field at its default.
        val j = runCatching { JSONObject(payloadJson) }.getOrElse { JSONObject() }
        val reactions = mutableMapOf<String, Int>()
        j.optJSONObject("react")?.let { obj ->
            obj.keys().forEach { k -> reactions[k] = obj.optInt(k, 1) }
        }
        val pollOpts = mutableListOf<String>()
        j.optJSONArray("pOpt")?.let { arr ->
            for (i in 0 until arr.length()) pollOpts.add(arr.getString(i))
        }
        val pollVotes = mutableMapOf<Int, Int>()
        j.optJSONObject("pVotes")?.let { obj ->
            obj.keys().forEach { k -> k.toIntOrNull()?.let { pollVotes[it] = obj.optInt(k, 0) } }
        }
        val albumPaths = mutableListOf<String>()
        j.optJSONArray("album")?.let { arr ->
            for (i in 0 until arr.length()) albumPaths.add(arr.getString(i))
        }
        // The defaults differ by field: viewCount becomes 1, status becomes "SENT" and
        // pollCorrectIndex becomes -1, while the other strings become empty and the numbers zero.
        return ChatMessage(
            id = id, chatId = chatId, senderPublicId = sender, text = body,
            timestamp = ts, isMine = isMine, channel = channel,
            replyToText  = j.optString("reply", ""),
            replyToId    = j.optString("replyId", ""),
            replyToText2 = j.optString("reply2", ""),
            replyToId2   = j.optString("replyId2", ""),
            forwardedFrom = j.optString("fwd", ""),
            messageType  = type,
            mediaUrl     = j.optString("mUrl", ""),
            mediaLocalPath = j.optString("mLocal", ""),
            albumPaths   = albumPaths,
            mediaDurationMs = j.optInt("mDur", 0),
            isEdited     = j.optBoolean("edited", false),
            editedAt     = j.optLong("editedAt", 0L),
            isPinned     = j.optBoolean("pinned", false),
            isSilent     = j.optBoolean("silent", false),
            scheduledFor = j.optLong("sched", 0L),
            expiresAt    = j.optLong("exp", 0L),
            topicName    = j.optString("topic", ""),
            viewCount    = j.optInt("views", 1),
            status       = j.optString("status", "SENT"),
            reactions    = reactions,
            pollOptions  = pollOpts,
            pollVotes    = pollVotes,
            pollIsQuiz   = j.optBoolean("pQuiz", false),
            pollCorrectIndex = j.optInt("pCorrect", -1),
            linkedChannelPostId = j.optString("chPostId", "")
        )
    }

    // ── CRUD ─────────────────────────────────────────────────────────────────

    fun upsertMessage(context: Context, msg: ChatMessage) {
        // Any exception, such as failing to open the database, is swallowed and the message is
        // simply not saved.
        runCatching {
            val db = db(context).writableDatabase
            val cv = ContentValues().apply {
                put("id",           msg.id)
                put("chat_id",      msg.chatId)
                put("sender",       msg.senderPublicId)
                put("body",         msg.text)
                put("ts",           msg.timestamp)
                put("is_mine",      if (msg.isMine) 1 else 0)
                put("channel",      msg.channel)
                put("msg_type",     msg.messageType)
                put("payload_json", msgToJson(msg))
            }
            // With CONFLICT_REPLACE, a row that clashes with an existing one on a unique
            // constraint replaces it, so saving the same message again overwrites its earlier
            // state.
            db.insertWithOnConflict("messages", null, cv,
                android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    fun upsertAll(context: Context, list: List<ChatMessage>) {
        // Returns before opening the database when there is nothing to write.
        if (list.isEmpty()) return
        runCatching {
            val db = db(context).writableDatabase
            // A single transaction makes the batch all-or-nothing and avoids a separate commit for
            // each row.
            db.beginTransaction()
            try {
                for (msg in list) {
                    val cv = ContentValues().apply {
                        put("id",           msg.id)
                        put("chat_id",      msg.chatId)
                        put("sender",       msg.senderPublicId)
                        put("body",         msg.text)
                        put("ts",           msg.timestamp)
                        put("is_mine",      if (msg.isMine) 1 else 0)
                        put("channel",      msg.channel)
                        put("msg_type",     msg.messageType)
                        put("payload_json", msgToJson(msg))
                    }
                    db.insertWithOnConflict("messages", null, cv,
                        android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
                }
                // Reached only if every insert succeeded; when an insert throws, endTransaction in
                // the finally block rolls the batch back and runCatching absorbs the exception.
                db.setTransactionSuccessful()
            } finally { db.endTransaction() }
        }
    }

    fun deleteMessage(context: Context, messageId: String) {
        runCatching {
            // Deleting an id that does not exist affects no rows and is not an error.
            db(context).writableDatabase.delete("messages", "id = ?", arrayOf(messageId))
        }
    }

    fun clearChat(context: Context, chatId: String) {
        runCatching {
            // Removes only rows from the messages table; pins for the same room stay in room_pins.
            db(context).writableDatabase.delete("messages", "chat_id = ?", arrayOf(chatId))
        }
    }

    /**
     * دریافت پیام‌ها با pagination.
     */
    suspend fun getMessagesPaged(
        context: Context,
        chatId: String,
        limit: Int = 50,
        offset: Int = 0
    ): List<ChatMessage> = withContext(Dispatchers.IO) {
        runCatching {
            val db = db(context).readableDatabase
            val result = mutableListOf<ChatMessage>()
            val now = System.currentTimeMillis()
            // Sorting newest first lets LIMIT and OFFSET page backwards in time: limit 50 with
            // offset 0 gives the 50 newest messages, and offset 50 gives the 50 before them.
            db.rawQuery(
                "SELECT id, chat_id, sender, body, ts, is_mine, channel, msg_type, payload_json " +
                "FROM messages WHERE chat_id = ? ORDER BY ts DESC LIMIT ? OFFSET ?",
                arrayOf(chatId, limit.toString(), offset.toString())
            ).use { c ->
                while (c.moveToNext()) {
                    // Expired messages are filtered after LIMIT, so a page can be short: if 3 of
                    // 50 rows have an expiresAt in the past, 47 come back. An expiresAt of 0 never
                    // expires.
                    val msg = rowToMessage(
                        c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getLong(4), c.getInt(5) == 1, c.getString(6), c.getString(7),
                        c.getString(8)
                    )
                    // نمایش ندادن پیام‌های منقضی
                    if (msg.expiresAt > 0L && msg.expiresAt < now) continue
                    result.add(msg)
                }
            }
            // reverse — قدیمی‌ها اول
            result.reversed()
        }.getOrDefault(emptyList())
    }

    // ── Pinned Messages ──────────────────────────────────────────────────────

    fun addPin(context: Context, roomId: String, messageId: String, text: String) {
        runCatching {
            val db = db(context).writableDatabase
            val cv = ContentValues().apply {
                // The pin id combines room and message, so room "r1" with message "m9" gives
                // "r1_m9". Pinning it again replaces the row and refreshes created_at, and
                // removePin expects this combined id rather than the message id.
                put("id",           "${roomId}_$messageId")
                put("room_id",      roomId)
                put("message_id",   messageId)
                put("message_text", text)
                put("created_at",   System.currentTimeMillis())
            }
            db.insertWithOnConflict("room_pins", null, cv,
                android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    fun removePin(context: Context, pinId: String) {
        runCatching {
            db(context).writableDatabase.delete("room_pins", "id = ?", arrayOf(pinId))
        }
    }

    fun getPins(context: Context, roomId: String): List<PinnedMessageEntry> {
        return runCatching {
            val db = db(context).readableDatabase
            val result = mutableListOf<PinnedMessageEntry>()
            // Returns pins newest first; an empty list also stands for a read failure.
            db.rawQuery(
                "SELECT id, room_id, message_id, message_text, created_at " +
                "FROM room_pins WHERE room_id = ? ORDER BY created_at DESC",
                arrayOf(roomId)
            ).use { c -> while (c.moveToNext()) result.add(
                PinnedMessageEntry(c.getString(0), c.getString(1), c.getString(2),
                    c.getString(3), c.getLong(4))
            )}
            result
        }.getOrDefault(emptyList())
    }

    // ── Per-chat storage breakdown ───────────────────────────────────────────

    suspend fun getPerChatStorageBreakdown(context: Context): List<ChatStorageEntry> {
        return withContext(Dispatchers.IO) {
            // Sizes come from Store's messages for each online room, not from the SQLite tables
            // above.
            val rooms = Store.getOnlineRooms(context)
            rooms.map { room ->
                val msgs = Store.getMessages(context, room.id)
                // تخمین حجم در KB (هر کاراکتر UTF-16 ≈ 2 byte + overhead)
                val rawSize = msgs.sumOf { (it.text.length + it.mediaUrl.length + it.mediaLocalPath.length) * 2L + 128L }
                // For example, one message with 100 characters of text and no media gives
                // 100*2+128 = 328 bytes, and 328/1024 rounds down to 0 KB. It is raised to 1
                // because the room is not empty, so only a room with no messages shows 0.
                val kb = (rawSize / 1024L).coerceAtLeast(if (msgs.isNotEmpty()) 1L else 0L)
                // Entries are returned largest first; rooms of equal size keep Store's order,
                // because sortedByDescending is stable.
                ChatStorageEntry(room.id, room.title, msgs.size, kb)
            }.sortedByDescending { it.sizeKb }
        }
    }
}
