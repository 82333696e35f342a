/*
 * Saves the privacy configuration locally and then sends it to the server profile row as a PATCH.
 * The local save runs before the session check and the request, so the config stays saved even
 * when those fail. Every exception inside is caught and returned as a failed Result. Each setting
 * string is mapped to a server value by privacyValueToServer.
 */
package ir.selnomex.app

import android.content.Context
import java.net.URLEncoder
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineBackend.syncPrivacySettingsToServer(
    context: Context,
    session: UserSession,
    config: PrivacyConfig
): Result<Unit> = withContext(Dispatchers.IO) { runCatching {
    Store.savePrivacyConfig(context, config)
    val online = OnlineBackend.ensureOnlineSession(context, session)
    val body = JSONObject().apply {
        put("privacy_phone", privacyValueToServer(config.showPhone))
        put("privacy_last_seen", privacyValueToServer(config.showLastSeen))
        put("privacy_avatar", privacyValueToServer(config.showAvatar))
        put("privacy_forward", privacyValueToServer(config.showForwardAuthor))
        put("privacy_calls", privacyValueToServer(config.allowCalls))
        put("privacy_birth_date", privacyValueToServer(config.showBirthDate))
        put("privacy_bio", privacyValueToServer(config.showBio))
        put("privacy_music", privacyValueToServer(config.showProfileMusic))
    }
    // The user id is URL-encoded before it goes into the eq filter of the query string.
    val path = "/rest/v1/profiles?user_id=eq.${URLEncoder.encode(online.supabaseUid, "UTF-8")}"
    OnlineBackend.executeAuthenticated(
        context,
        online,
        OnlineBackend.request(path, online.accessToken, "PATCH", body, "return=minimal")
    )
    Unit
}
}

/**
 * Only the two literals listed here map to a wider audience. Every other value becomes nobody.
 */
private fun privacyValueToServer(value: String): String = when (value) {
    "\u0647\u0645\u0647" -> "everybody"
    "\u0645\u062e\u0627\u0637\u0628\u06cc\u0646" -> "contacts"
    else -> "nobody"
}
