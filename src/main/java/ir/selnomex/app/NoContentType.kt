package ir.selnomex.app

/** items contentType = null */
object NoContentType : (Any?) -> Any? {
    /**
     * Returns null for any item, so all items share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
