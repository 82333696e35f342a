/*
 * Holds one public post; unless given, each instance gets a random UUID id and the current time as
 * createdAt.
 */
package ir.selnomex.app

import java.util.UUID

data class PublicPost(
    val id: String = UUID.randomUUID().toString(),
    val userId: String = "",
    val publicId: String = "",
    val displayName: String = "",
    val avatarUrl: String = "",
    val imageUrl: String = "",
    val localImagePath: String = "",
    val caption: String = "",
    val createdAt: Long = System.currentTimeMillis()
)
