/*
 * Holds a fixed, in-code set of four sticker packs and resolves a sticker code string back to its
 * StickerItem. The packs list is built once, when the object is first accessed. findByCode
 * flattens every pack's stickers in list order and returns the first match, so the order of packs
 * and items decides which sticker wins.
 */
package ir.selnomex.app

object StickerCatalog {

    /**
     * findByCode scans these packs, and the stickers inside each, front to back, so an earlier
     * entry wins when a code matches several. Each pack's iconRes reuses the drawable of its first
     * sticker.
     */
    val packs: List<StickerPack> = listOf(

        StickerPack(
            id = "bimojezeh_vip",
            title = "اختصاصی الو",
            iconRes = R.drawable.sticker_bm_heart,
            stickers = listOf(
                StickerItem("bm_heart", R.drawable.sticker_bm_heart, "الو", "#7C3AED"),
                StickerItem("bm_rocket", R.drawable.sticker_bm_rocket, "بریم جلو!", "#2563EB"),
                StickerItem("bm_star", R.drawable.sticker_bm_star, "فوق\u200cالعاده", "#9333EA"),
                StickerItem("bm_fire", R.drawable.sticker_bm_fire, "ترکوندی!", "#EA580C"),
                StickerItem("bm_crown", R.drawable.sticker_bm_crown, "سلطان", "#D97706"),
                StickerItem("bm_check", R.drawable.sticker_bm_check, "انجام شد", "#059669")
            )
        ),
        StickerPack(
            id = "school_pack",
            title = "مدرسه و درس",
            iconRes = R.drawable.sticker_sc_book,
            stickers = listOf(
                StickerItem("sc_book", R.drawable.sticker_sc_book, "وقت درس", "#0284C7"),
                StickerItem("sc_medal", R.drawable.sticker_sc_medal, "نمره بیست!", "#10B981"),
                StickerItem("sc_bulb", R.drawable.sticker_sc_bulb, "هوش برتر", "#6366F1"),
                StickerItem("sc_pencil", R.drawable.sticker_sc_pencil, "تکلیف", "#F59E0B"),
                StickerItem("sc_trophy", R.drawable.sticker_sc_trophy, "رتبه یک", "#CA8A04"),
                StickerItem("sc_clock", R.drawable.sticker_sc_clock, "کلاس شروع شد", "#EC4899")
            )
        ),
        StickerPack(
            id = "reactions_pack",
            title = "واکنش\u200cهای تصویری",
            iconRes = R.drawable.sticker_rc_happy,
            stickers = listOf(
                StickerItem("rc_happy", R.drawable.sticker_rc_happy, "عالی بود", "#F59E0B"),
                StickerItem("rc_love", R.drawable.sticker_rc_love, "عشق", "#E11D48"),
                StickerItem("rc_cool", R.drawable.sticker_rc_cool, "حله رفیق", "#3B82F6"),
                StickerItem("rc_wow", R.drawable.sticker_rc_wow, "واو!", "#0D9488"),
                StickerItem("rc_think", R.drawable.sticker_rc_think, "بذار فکر کنم", "#64748B"),
                StickerItem("rc_party", R.drawable.sticker_rc_party, "مبارکه!", "#DB2777")
            )
        ),
        StickerPack(
            id = "greetings_pack",
            title = "سلام و احوالپرسی",
            iconRes = R.drawable.sticker_gr_hi,
            stickers = listOf(
                StickerItem("gr_hi", R.drawable.sticker_gr_hi, "سلام رفیق", "#2AABEE"),
                StickerItem("gr_sun", R.drawable.sticker_gr_sun, "صبح بخیر", "#F59E0B"),
                StickerItem("gr_moon", R.drawable.sticker_gr_moon, "شب بخیر", "#312E81"),
                StickerItem("gr_rose", R.drawable.sticker_gr_rose, "ارادت", "#BE123C"),
                StickerItem("gr_coffee", R.drawable.sticker_gr_coffee, "قهوه بزنیم؟", "#78350F"),
                StickerItem("gr_ok", R.drawable.sticker_gr_ok, "دمت گرم", "#059669")
            )
        )
    )

    /** کد استیکر (با یا بدون پیشوند «STK:») را با شناسه، برچسب یا پایانِ شناسه تطبیق می‌دهد. */
    fun findByCode(code: String): StickerItem? {
        // Only a leading STK: is removed, and trim runs after that. So ' STK:bm_fire' still holds
        // its prefix after trim, fails the id and label tests, and matches only through the
        // endsWith test.
        val id = code.removePrefix("STK:").trim()
        // Each sticker passes if any one of three tests holds: the id matches exactly, the label
        // text matches exactly, or the code ends with the id. Because of the suffix test,
        // 'my_bm_star' resolves to bm_star. A new flattened list is built on every call, and the
        // result is null when no sticker passes.
        return packs.flatMap { it.stickers }.firstOrNull { it.id == id || it.label == id || id.endsWith(it.id) }
    }
}
