package ir.selnomex.app

import android.content.Context

/** Loads up to 32 recent gallery items for the attachment sheet. */
internal suspend fun loadRecentGalleryMediaForSheet(context: Context): List<DeviceGalleryMedia> =
    loadRecentGalleryMedia(context, limit = 32)
