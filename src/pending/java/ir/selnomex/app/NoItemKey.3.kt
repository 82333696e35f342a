package ir.selnomex.app

class NoItemKey : (Any?) -> Any? {
    override fun invoke(contentType: Any?): Any? {
        // Returns null for every argument, so all items share the same value.
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = NoItemKey()
    }
}
