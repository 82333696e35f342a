package ir.selnomex.app

object AppConfig {
    const val SUPABASE_URL = "https://example-project.supabase.example"
    const val SUPABASE_ANON_KEY = "YOUR_SUPABASE_ANON_KEY"
    const val STORAGE_BUCKET = "media"

    /**
     * The server the app talks to: JVM system property `selnomex.server.url` (e.g.
     * http://127.0.0.1:PORT for runs and tests on this machine), else SUPABASE_URL.
     */
    val serverUrl: String
        get() = (System.getProperty("selnomex.server.url")?.trim()?.takeIf { it.isNotEmpty() } ?: SUPABASE_URL).trimEnd('/')

    /**
     * Base URL of an outside web service (Aparat, Open-Meteo, the call rooms, translation), given its own
     * host: JVM system property `selnomex.webservices.url` points them all at one stand-in (runs
     * and tests on this machine); unset or blank, the service's own host.
     */
    fun webServiceUrl(host: String): String =
        System.getProperty("selnomex.webservices.url")?.trim()?.takeIf { it.isNotEmpty() }?.trimEnd('/') ?: host

    // AI Integration settings
    const val AI_ENABLED = false
    /**
     * Used only when AI_ENABLED is true.
     */
    const val AI_API_URL = "https://generativelanguage.googleapis.com/v1beta/models/gemini-2.0-flash:generateContent"
    const val GEMINI_API_KEY = ""

    const val MODERATION_WEBHOOK_URL = ""
    const val APP_VERSION_NAME = "4.9.9"
    /**
     * Display form of APP_VERSION_NAME; change both together.
     */
    const val APP_VERSION_LABEL = "نسخه ۴.۹.۹"

    /**
     * True for any URL with an http or https prefix; nothing is contacted.
     */
    val isServerConfigured: Boolean
        get() = serverUrl.startsWith("http")
}
