package ir.selnomex.app

/** ذخیرهٔ پست‌های عمومی: جدیدترین اول. */
class SavedPublicPostsByCreatedAtDesc<T> : Comparator<PublicPost> {
    override fun compare(a: PublicPost, b: PublicPost): Int =
        compareValues(b.createdAt, a.createdAt)
}
