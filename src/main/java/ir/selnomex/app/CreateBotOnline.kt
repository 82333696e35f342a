/*
 * Publishes a custom bot by first saving it locally and then upserting it into the bots table,
 * keyed by handle. If the first request throws, it retries once with a smaller payload. Because
 * the local save comes first, the bot stays stored even when both uploads fail and the Result is a
 * failure. On success it returns the input bot unchanged.
 */
package ir.selnomex.app

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.createBotOnline(context: Context, session: UserSession, bot: CustomBot): Result<CustomBot> = withContext(Dispatchers.IO) {
    runCatching {
        Store.saveCustomBot(context, bot)
        val ensured = OnlineBackend.ensureOnlineSession(context, session)
        val commandsJson = JSONArray().apply {
            // Only the first ten commands go into this column; any extras are dropped here.
            bot.commands.take(10).forEach { cmd ->
                put(JSONObject().apply {
                    put("id", cmd.id)
                    put("title", cmd.title)
                    put("type", cmd.type)
                    put("prompt", cmd.inputPrompt)
                    put("out", cmd.outputText)
                })
            }
        }
        val allowedJson = JSONArray().apply { bot.allowedIds.forEach { put(it) } }
        val basePayload = JSONObject().apply {
            put("owner_id", ensured.supabaseUid)
            put("owner_public_id", ensured.publicId)
            put("name", bot.name)
            put("description", bot.description)
            // Lowercasing makes handles that differ only in case map to the same row under
            // on_conflict=handle.
            put("handle", bot.handle.lowercase())
            put("is_public", bot.isPublic)
            put("allowed_ids", allowedJson)
            put("invite_token", bot.inviteToken)
            put("commands", commandsJson)
            put("full_json", Store.serializeBotToJson(bot))
            put("updated_at", OnlineBackend.utcIso(System.currentTimeMillis()))
        }
        try {
            // merge-duplicates turns a handle conflict into an update of the existing row instead
            // of an error.
            val req = OnlineBackend.request(
                "/rest/v1/bots?on_conflict=handle",
                ensured.accessToken,
                "POST",
                basePayload,
                "resolution=merge-duplicates,return=minimal"
            )
            OnlineBackend.executeAuthenticated(context, ensured, req)
        } catch (e: Exception) {
            // The retry leaves out owner_public_id, full_json and updated_at. Any exception from
            // the first request triggers it, and a failure here becomes the Result's failure.
            val fallbackPayload = JSONObject().apply {
                put("owner_id", ensured.supabaseUid)
                put("name", bot.name)
                put("description", bot.description)
                put("handle", bot.handle.lowercase())
                put("is_public", bot.isPublic)
                put("allowed_ids", allowedJson)
                put("invite_token", bot.inviteToken)
                put("commands", commandsJson)
            }
            val req = OnlineBackend.request(
                "/rest/v1/bots?on_conflict=handle",
                ensured.accessToken,
                "POST",
                fallbackPayload,
                "resolution=merge-duplicates,return=minimal"
            )
            OnlineBackend.executeAuthenticated(context, ensured, req)
        }
        bot
    }
}
