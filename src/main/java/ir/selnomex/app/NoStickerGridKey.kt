/*
 * Supplies a grid key function that returns null for every item.
 */
package ir.selnomex.app

// ── Helpers ────────────────────────────────────────────────────────────────────

private object NoStickerGridKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
