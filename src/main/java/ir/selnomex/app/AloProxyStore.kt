/*
 * Persists proxy settings in SharedPreferences and mirrors the latest loaded or saved value in a
 * shared cache. toJavaProxy reads only that cache, so load or save must run first; until then it
 * sees the defaults and returns null.
 */
package ir.selnomex.app

import android.content.Context
import android.content.SharedPreferences
import java.net.InetSocketAddress
import java.net.Proxy

object AloProxyStore {
  @Volatile
  var cachedConfig: AloProxyConfig = AloProxyConfig()

  private fun prefs(ctx: Context) = ctx.getSharedPreferences("alo_v467_sys_prefs", Context.MODE_PRIVATE)

  fun load(ctx: Context): AloProxyConfig {
    val p = prefs(ctx)
    val cfg = AloProxyConfig(
      enabled = p.getBoolean("px_en", false),
      type = p.getString("px_type", "HTTP") ?: "HTTP",
      host = p.getString("px_host", "") ?: "",
      port = p.getInt("px_port", 1080),
    )
    cachedConfig = cfg
    return cfg
  }

  fun save(ctx: Context, cfg: AloProxyConfig) {
    // The cache keeps the host as passed. Only the stored copy is trimmed, and toJavaProxy trims
    // again when building the address.
    cachedConfig = cfg
    prefs(ctx)
      .edit()
      .putBoolean("px_en", cfg.enabled)
      .putString("px_type", cfg.type)
      .putString("px_host", cfg.host.trim())
      .putInt("px_port", cfg.port)
      .apply()
  }

  /** Removes the stored settings and resets the cache, so the next load returns the defaults. */
  fun clear(ctx: Context) {
    cachedConfig = AloProxyConfig()
    prefs(ctx).edit().remove("px_en").remove("px_type").remove("px_host").remove("px_port").apply()
  }

  fun toJavaProxy(): Proxy? {
    val c = cachedConfig
    // Returns null for a disabled config, a blank host or a port outside 1..65535, e.g. port 0.
    if (!c.enabled || c.host.isBlank()) return null
    if (c.port !in 1..65535) return null
    // Only a case-insensitive SOCKS maps to SOCKS; anything else, such as SOCKS5, becomes HTTP.
    val type = when {
      c.type.equals("SOCKS", ignoreCase = true) -> Proxy.Type.SOCKS
      else -> Proxy.Type.HTTP
    }
    // Any exception from building the address or proxy yields null.
    return runCatching { Proxy(type, InetSocketAddress(c.host.trim(), c.port)) }.getOrNull()
  }
}
