package ir.selnomex.app

data class StickerItem(
    val id: String,
    val drawableRes: Int,
    val label: String,
    val bgHex: String // رنگ پس‌زمینهٔ استیکر
)
