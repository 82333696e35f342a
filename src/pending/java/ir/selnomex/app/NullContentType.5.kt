package ir.selnomex.app

object NullContentType : (Any?) -> Nothing? {
    /**
     * Every item gets the same null content type, so none are told apart.
     */
    override fun invoke(o: Any?) = null
}
