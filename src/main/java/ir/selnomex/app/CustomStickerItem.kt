/*
 * Describes a user sticker by label and stored PNG path; the id defaults to a random UUID.
 */
package ir.selnomex.app

import java.util.UUID

data class CustomStickerItem(
    val id: String = UUID.randomUUID().toString(),
    val label: String,
    val localPngPath: String
)
