/*
 * Adapts the converter's dtoMapper into a function and returns its result typed as Any.
 */
package ru.rustore.sdk.pay.internal.purchase.product.data

internal class ProductPurchaseDtoMapper(private val mapper: PurchaseDtoConverter) :
    (ProductPurchaseDto) -> Any {

    override fun invoke(dto: ProductPurchaseDto): Any =
        mapper.dtoMapper.map(dto)
}
