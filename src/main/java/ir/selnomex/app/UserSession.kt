/*
 * Holds one user's profile, contact details, role, credit balance and auth tokens as a single
 * immutable value.
 */
package ir.selnomex.app

/**
 * Only publicId, phone, firstName, lastName and isDeveloper must be given; the rest default to
 * empty strings, an empty list, zero or a fixed role title.
 */
data class UserSession(
    val publicId: String,
    val personalId: String = "",
    val extraIds: List<String> = emptyList(),
    val phone: String,
    val email: String = "",
    val firstName: String,
    val lastName: String,
    val bio: String = "",
    val birthDate: String = "",
    val avatarBase64: String = "",
    val avatarUrl: String = "",
    val profileMusicTitle: String = "",
    val profileMusicUri: String = "",
    val profileMusicUrl: String = "",
    val isDeveloper: Boolean,
    val roleTitle: String = "کاربر",
    val creditToman: Long = 0L,
    val supabaseUid: String = "",
    val accessToken: String = "",
    val refreshToken: String = "",
    val profileColorHex: String = ""
)
