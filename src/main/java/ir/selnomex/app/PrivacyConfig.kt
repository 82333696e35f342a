/*
 * Immutable privacy settings, with each visibility option stored as a label string rather than an
 * enum.
 */
package ir.selnomex.app

/**
 * Every field has a default, so PrivacyConfig() is complete.
 */
data class PrivacyConfig(
    val showPhone: String        = "هیچ‌کس",
    val showLastSeen: String     = "همه",
    val showAvatar: String       = "همه",
    val showForwardAuthor: String = "همه",
    val allowCalls: String       = "همه",
    val showBirthDate: String    = "مخاطبین",
    val showBio: String          = "همه",
    val showProfileMusic: String = "همه",
    val twoFactorCode: String    = "",
    val autoDeleteDays: Int      = 0
)
