/*
 * Holds a peer's public profile. Only publicId and displayName are required, and every other field
 * defaults to empty or false, except lastSeenText, which defaults to a fixed non-empty text.
 */
package ir.selnomex.app

data class PeerPublicProfile(
    val publicId: String,
    val displayName: String,
    val bio: String = "",
    val avatarUrl: String = "",
    val birthDate: String = "",
    val personalId: String = "",
    val extraIds: List<String> = emptyList(),
    val musicTitle: String = "",
    val musicUrl: String = "",
    val isOnline: Boolean = false,
    val lastSeenText: String = "\u0622\u062e\u0631\u06cc\u0646 \u0628\u0627\u0632\u062f\u06cc\u062f \u0628\u0647\u200c\u062a\u0627\u0632\u06af\u06cc",
    val e2eePublicKey: String = "",
    val awayEnabled: Boolean = false,
    val awayMessage: String = "",
    val userId: String = ""
)
