package ir.selnomex.app

/**
 * displayName falls back to publicId when none is given; avatarDataUri is an inline avatar
 * (a data URI or bare Base64), blank when there is none.
 */
data class PublicProfile(
    val publicId: String,
    val displayName: String = publicId,
    val role: SpecialRole = SpecialRole.REGULAR,
    val isDeveloperAccount: Boolean = false,
    val avatarDataUri: String = "",
)
