/*
 * Maps each shop product to its id, for use as a key.
 */
package ir.selnomex.app

internal object ShopProductIdKey : (ShopProductItem) -> Any { override fun invoke(product: ShopProductItem): Any = product.id }
