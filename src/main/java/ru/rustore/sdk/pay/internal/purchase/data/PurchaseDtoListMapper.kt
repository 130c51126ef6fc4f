/*
 * Maps each purchase DTO to a purchase through the repository's mapper, keeping order.
 */
package ru.rustore.sdk.pay.internal.purchase.data

internal class PurchaseDtoListMapper(
    private val repository: PurchaseRepository
) : (List<PurchaseDto>) -> List<Purchase> {

    override fun invoke(listDto: List<PurchaseDto>): List<Purchase> =
        listDto.map(repository.mapper::map)
}
