/*
 * Key function that uses each product's id as its item key.
 */
package ir.selnomex.app

internal object ProductIdKey : (ShopProductItem) -> Any? {
    override fun invoke(item: ShopProductItem): Any? = item.id
}
