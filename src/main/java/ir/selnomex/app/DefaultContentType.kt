package ir.selnomex.app

/**
 * Default `contentType` of lazy list items: every item has no content type.
 */
internal object DefaultContentType : (Any?) -> Any? {
    /**
     * Every item gets the same null type, so all are treated alike.
     */
    override fun invoke(item: Any?): Any? = null
}
