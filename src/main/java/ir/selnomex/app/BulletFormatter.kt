package ir.selnomex.app

// Helper: قالب‌بندی فهرست نقطه‌ای
private object BulletFormatter : (String) -> CharSequence {
    /**
     * Adds a bullet and a space in front, leaving the text unchanged.
     */
    override fun invoke(value: String): CharSequence = "• $value"
}
