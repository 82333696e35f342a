/*
 * Proxy settings whose defaults describe a disabled HTTP proxy on port 1080.
 */
package ir.selnomex.app

data class AloProxyConfig(
  val enabled: Boolean = false,
  val type: String = "HTTP",
  val host: String = "",
  val port: Int = 1080,
)
