package ir.selnomex.app

internal class ItemKeyLambda(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
        /**
         * The key comes from the item at this index; an out-of-range index throws.
         */
        override fun invoke(it: Int): Any {
                        return key(items.get(it))
                }
}
