/*
 * Converts product DTOs into Product models, one per DTO and in the same order. The type string is
 * resolved through the repository's mapper, and the other fields are wrapped in their model types.
 */
package ru.rustore.sdk.pay.internal.product.data

import ru.rustore.sdk.pay.model.AmountLabel
import ru.rustore.sdk.pay.model.Currency
import ru.rustore.sdk.pay.model.Description
import ru.rustore.sdk.pay.model.Price
import ru.rustore.sdk.pay.model.Product
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.Title
import ru.rustore.sdk.pay.model.Url

/**
 * Implements a function type, so an instance can be called directly as mapper(products).
 */
internal class ProductListMapper(
    private val repository: ProductRepository
) : (@ParameterName(name = "products") List<ProductDto>) -> List<Product> {
    override fun invoke(products: List<ProductDto>): List<Product> {
        // Read once per call and shared by every DTO in the loop.
        val mapper = repository.mapper
        // An empty input gives an empty list. Nullable fields use ?.let, so a null price stays
        // null while 100 becomes Price(100).
        return products.map { dto ->
            Product(
                productId = ProductId(
                    value = dto.productId
                ),
                type = mapper.productTypeMapper.toProductType(dto.type),
                amountLabel = AmountLabel(dto.amountLabel),
                price = dto.price?.let(::Price),
                currency = Currency(dto.currency),
                imageUrl = Url(dto.imageUrl),
                promoImageUrl = dto.promoImageUrl?.let(::Url),
                title = Title(dto.title),
                description = dto.description?.let(::Description)
            )
        }
    }
}
