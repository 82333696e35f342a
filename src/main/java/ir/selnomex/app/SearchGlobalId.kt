/*
 * Turns a search query into a room, trying a bot link, a locally stored bot, an online bot, an
 * exact then partial profile match that opens a direct chat, and finally a public group or
 * channel. Each stage returns as soon as it yields a room and otherwise falls through to the next;
 * if nothing matches, it throws. All work runs on the IO dispatcher inside runCatching, so every
 * thrown error comes back as a failed Result. Each executeAuthenticated call returns a possibly
 * refreshed session, which later requests must use.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// جستجوی واحد کاربر، ربات، گروه یا کانال؛ لینک‌های ربات به همراه کلید دعوت نیز پشتیبانی می‌شوند
internal suspend fun OnlineBackend.searchGlobalId(context: Context, queryId: String, session: UserSession): Result<OnlineRoom> = withContext(Dispatchers.IO) { runCatching {
    val rawQuery = queryId.trim()
    // The length check runs after trimming, so " a " becomes "a" and is rejected.
    if (rawQuery.length < 2) {
        throw IllegalArgumentException("عبارت جستجو حداقل ۲ کاراکتر باشد.")
    }

    // ۱. شناسایی لینک ربات در قالب .../bot/<handle>?key=<token>
    if (rawQuery.contains("messenger.example/bot/", ignoreCase = true)) {
        val botPart = rawQuery.substringAfter("messenger.example/bot/", "")
        val handle = botPart.substringBefore("?").trim().lowercase()
        val providedToken = botPart.substringAfter("key=", "").trim()

        // بررسی در حافظه محلی آفلاین و پایگاه داده آنلاین
        val localBot = Store.findBotByHandle(context, handle)
        // Access is granted if the bot is public, the link token matches, or the caller owns it
        // (case-insensitive); a local hit returns without any network call.
        if (localBot != null && (localBot.isPublic || localBot.inviteToken == providedToken || localBot.ownerPublicId.equals(session.publicId, true))) {
            val escrowRoom = OnlineBackend.botToRoom(localBot)
            Store.saveOnlineRoom(context, escrowRoom)
            return@runCatching escrowRoom
        } else {
            // جستجو در سرور آنلاین
            val botOnlineResult = OnlineBackend.fetchBotByHandleOnline(context, session, handle)
            val bot = botOnlineResult.getOrNull()
            if (bot != null && (bot.isPublic || bot.inviteToken == providedToken || bot.ownerPublicId.equals(session.publicId, true))) {
                // The bot is stored locally so that later local lookups by handle can find it.
                Store.saveCustomBot(context, bot)
                val escrowRoom = OnlineBackend.botToRoom(bot)
                Store.saveOnlineRoom(context, escrowRoom)
                return@runCatching escrowRoom
            } else {
                // Once the query is a bot link, no other search stage is tried.
                throw IllegalStateException("لینک ربات نامعتبر است یا دسترسی مجاز نیست.")
            }
        }
    }

    // ۲. جستجو به صورت اولویت‌بندی شده در حافظه محلی گوشی (Offline Resilience)
    val cleanQuery = rawQuery.removePrefix("@").trim()
    val localBot = Store.findBotByHandle(context, cleanQuery)
    if (localBot != null) {
        // No invite token applies here; besides public or owner, access comes from an allowedIds
        // entry equal to the caller's public id, ignoring case and a leading "@". An unauthorized
        // local bot falls through rather than failing.
        val isAuthorized = localBot.isPublic || localBot.ownerPublicId.equals(session.publicId, true) || localBot.allowedIds.any { it.removePrefix("@").equals(session.publicId, true) }
        if (isAuthorized) {
            val botRoom = OnlineBackend.botToRoom(localBot)
            Store.saveOnlineRoom(context, botRoom)
            return@runCatching botRoom
        }
    }

    // ۳. اطمینان از معتبر بودن نشست آنلاین
    var workingSession = OnlineBackend.ensureOnlineSession(context, session)

    // بررسی سریع در سرور آنلاین در صورت وجود پسوند bot در هندل
    if (cleanQuery.endsWith("bot", ignoreCase = true)) {
        val botOnlineResult = OnlineBackend.fetchBotByHandleOnline(context, workingSession, cleanQuery)
        val onlineBot = botOnlineResult.getOrNull()
        if (onlineBot != null) {
            val isAuthorized = onlineBot.isPublic || onlineBot.ownerPublicId.equals(workingSession.publicId, true) || onlineBot.allowedIds.any { it.removePrefix("@").equals(workingSession.publicId, true) }
            if (isAuthorized) {
                Store.saveCustomBot(context, onlineBot)
                val botRoom = OnlineBackend.botToRoom(onlineBot)
                Store.saveOnlineRoom(context, botRoom)
                return@runCatching botRoom
            }
        }
    }

    // ۴. استعلام دقیق پروفایل بر اساس آیدی عمومی
    val encodedQuery = URLEncoder.encode(cleanQuery.replace("_", "\\_"), "UTF-8")
    val exactPath = "/rest/v1/profiles?public_id=ilike.$encodedQuery&select=user_id,public_id,display_name,avatar_url,last_seen,is_online,e2ee_public_key&limit=1"
    
    val (exactRes, updatedAfterExact) = OnlineBackend.executeAuthenticated(context, workingSession, OnlineBackend.request(exactPath, workingSession.accessToken))
    workingSession = updatedAfterExact
    var array = JSONArray(exactRes)

    // ۵. جستجوی جزئی در صورت عدم وجود خروجی دقیق
    if (array.length() == 0) {
        // Wrapping the query in "*" makes a substring match against public_id or display_name,
        // returning at most five rows.
        val universalPattern = URLEncoder.encode("*$cleanQuery*", "UTF-8")
        val partialPath = "/rest/v1/profiles?or=(public_id.ilike.$universalPattern,display_name.ilike.$universalPattern)&select=user_id,public_id,display_name,avatar_url,last_seen,is_online,e2ee_public_key&limit=5"
        
        val (partialRes, updatedAfterPartial) = OnlineBackend.executeAuthenticated(context, workingSession, OnlineBackend.request(partialPath, workingSession.accessToken))
        workingSession = updatedAfterPartial
        val arr = JSONArray(partialRes)
        val filteredArray = JSONArray()
        // The caller's own profile is dropped so that a partial match never resolves to
        // themselves; only the first remaining row is used.
        for (i in 0 until arr.length()) {
            val obj = arr.getJSONObject(i)
            if (obj.optString("user_id") != workingSession.supabaseUid) {
                filteredArray.put(obj)
            }
        }
        array = filteredArray
    }

    if (array.length() > 0) {
        val obj = array.getJSONObject(0)
        // An exact match can still be the caller's own id, which is rejected here.
        if (obj.getString("user_id") == workingSession.supabaseUid) {
            throw IllegalStateException("این آیدی متعلق به خودتان است.")
        }
        
        val targetUserId = obj.optString("user_id", "")
        val publicIdVal = obj.optString("public_id", cleanQuery)
        // The display name falls back to the public id when it is missing or blank.
        val displayNameVal = obj.optString("display_name", publicIdVal).ifBlank { publicIdVal }
        val avatarUrlVal = obj.optString("avatar_url", "")
        val savedContactName = OnlineBackend.findSavedContactName(context, "", publicIdVal)
        val peerPublicKeyVal = obj.optString("e2ee_public_key", "")
        
        // محاسبه وضعیت واقعی آنلاین بودن از روی is_online و last_seen
        val (isOnline, status) = OnlineBackend.computeRealOnlineStatus(
            isOnlineFlag = obj.optBoolean("is_online", false), 
            lastSeenIso = obj.optString("last_seen", "")
        )

        // The server RPC returns the direct-message room with the target public id as an array; an
        // empty array is treated as failure.
        val (dmRes, _) = OnlineBackend.executeAuthenticated(context, workingSession, OnlineBackend.request("/rest/v1/rpc/get_or_create_dm", workingSession.accessToken, method = "POST", body = JSONObject().put("target_public_id", publicIdVal)))
        val dmArray = JSONArray(dmRes)
        if (dmArray.length() == 0) {
            throw IllegalStateException("ساخت گفتگوی خصوصی ناموفق بود.")
        }

        val dmRoom = OnlineBackend.parseRoom(dmArray.getJSONObject(0))
        // A saved contact name wins over the peer's own display name for the title.
        val segmentedTitle = savedContactName.ifBlank { displayNameVal }
        val professionalScopedHandle = "@$publicIdVal"

        val finalRoom = dmRoom.copy(
            title = segmentedTitle,
            handle = professionalScopedHandle,
            isOnline = isOnline,
            lastSeenText = status,
            peerAvatarUrl = avatarUrlVal,
            peerDisplayName = displayNameVal,
            savedContactName = savedContactName,
            peerUserId = targetUserId
        )

        // The peer's key is stored under the room id only when the profile has one.
        if (peerPublicKeyVal.isNotBlank()) {
            Store.savePeerPublicKey(context, finalRoom.id, peerPublicKeyVal)
        }

        return@runCatching finalRoom
    }
    
    // ۶. جستجوی گروه‌ها و کانال‌های عمومی و عضویت در آن
    val roomPath = "/rest/v1/rooms?handle=ilike.$encodedQuery&is_public=eq.true&select=id,title,kind,handle&limit=1"
    val (roomRes, updatedAfterRoom) = OnlineBackend.executeAuthenticated(context, workingSession, OnlineBackend.request(roomPath, workingSession.accessToken))
    workingSession = updatedAfterRoom
    val roomArray = JSONArray(roomRes)
    
    if (roomArray.length() > 0) {
        val roomJson = roomArray.getJSONObject(0)
        val targetRoomId = roomJson.getString("id")
        // The join response is not read; the returned room is built from the lookup row, with "@"
        // added to the handle.
        OnlineBackend.executeAuthenticated(context, workingSession, OnlineBackend.request("/rest/v1/rpc/join_public_room", workingSession.accessToken, method = "POST", body = JSONObject().put("target_room", targetRoomId)))
        
        return@runCatching OnlineRoom(
            id = roomJson.getString("id"), 
            title = roomJson.getString("title"), 
            type = roomJson.getString("kind"), 
            handle = "@${roomJson.getString("handle")}"
        )
    }
    
    // This is the final fallthrough, and runCatching delivers it as a failed Result.
    throw IllegalStateException("کاربر، گروه، کانال یا رباتی با عبارت «$cleanQuery» پیدا نشد.")
}
}
