/*
 * Derives a lazy-list key for a search hit from its message id alone, prefixed with "hit_".
 */
package ir.selnomex.app

import kotlin.Pair

val HitKey = { hit: Pair<OnlineRoom, ChatMessage> -> "hit_${hit.second.id}" }
