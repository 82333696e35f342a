package ir.selnomex.app

/**
 * Every flag defaults to true, so NotificationConfig() means all notification options switched on.
 */
data class NotificationConfig(
    val enabled: Boolean = true,
    val soundEnabled: Boolean = true,
    val vibrateEnabled: Boolean = true,
    val previewEnabled: Boolean = true
)
