/*
 * Immutable shop product listing; only title and price are required, and a random UUID id is
 * generated when none is passed.
 */
package ir.selnomex.app

import java.util.UUID

data class ShopProductItem(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val priceToman: String,
    val description: String = "",
    val localImagePath: String = "",
    val discountPercent: Int = 0,
    val productCode: String = "",
    val sizes: String = "",
    val colors: String = "",
    val stockCount: Int = 1,
    val sellerPublicId: String = "",
    val sellerName: String = ""
)
