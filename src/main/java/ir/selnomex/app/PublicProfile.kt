package ir.selnomex.app

/**
 * displayName falls back to publicId when none is given.
 */
data class PublicProfile(
    val publicId: String,
    val displayName: String = publicId,
    val role: SpecialRole = SpecialRole.REGULAR,
    val isDeveloperAccount: Boolean = false,
)
