/*
 * Receives loaded store products, then a request's success flag with an integer error cause.
 */
package com.melnerel.radio.dataMng;

import java.util.List;

import ru.rustore.sdk.pay.model.Product;

public interface ProductCallback {
    void onProductsLoaded(List<Product> products);
    void onRequestResult(boolean successful, int errorCause);
}
