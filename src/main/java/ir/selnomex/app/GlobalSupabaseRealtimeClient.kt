package ir.selnomex.app

/**
 * MainShell's app-wide socket, beside the per-room SupabaseRealtimeClient: one per signed-in shell,
 * told of each new message in any room of the account (the server scopes it by the token).
 */
class GlobalSupabaseRealtimeClient(
    accessToken: String,
    onEvent: () -> Unit
) : SupabaseRealtimeClient("", accessToken, onEvent = onEvent) {
    override val topic: String get() = "realtime:public:user_live"

    override fun postgresChanges(): List<Map<String, String>> =
        listOf(mapOf("event" to "INSERT", "schema" to "public", "table" to "messages"))
}
