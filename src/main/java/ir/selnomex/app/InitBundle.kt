/*
 * Loads a room's startup data into one untyped array: messages, draft, feature config, stealth
 * flag, anti-screenshot flag and saved tags. Callers must read entries by position and cast them,
 * so this order has to stay fixed.
 */
package ir.selnomex.app

import android.content.Context

fun initBundle(context: Context, room: OnlineRoom): Array<Any> {
    // Each value falls back to a default when loading it fails.
    return arrayOf(
        runCatching { Store.getMessages(context, room.id) }
            .getOrDefault(emptyList<ChatMessage>()),
        runCatching { Store.loadDraft(context, room.id) }.getOrDefault(""),
        runCatching { FeatureStore.load(context) }.getOrDefault(FeaturesConfig()),
        runCatching { AloChatExtrasStore.isStealthMode(context, room.id) }.getOrDefault(false),
        runCatching { FeatureStore.isRoomAntiScreenshot(context, room.id) }.getOrDefault(false),
        runCatching { Store.getSavedCustomTags(context) }.getOrDefault(listOf("همه")),
    )
}
