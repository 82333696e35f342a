package ir.selnomex.app

/**
 * Returns the product id, so products with equal ids yield equal keys.
 */
internal object ShopProductIdKey : (ShopProductItem) -> Any { override fun invoke(p1: ShopProductItem): Any = p1.id }
