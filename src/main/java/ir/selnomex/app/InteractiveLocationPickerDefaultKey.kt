package ir.selnomex.app

// Default per-item lambda of the lazy list: yields null for any item.
internal object InteractiveLocationPickerDefaultKey : (Any?) -> Void? {
    /**
     * Returning null makes the lazy list fall back to its own default key.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
