/*
 * Produces ProductsInteractor instances from a products network client and a logger factory. get()
 * resolves the network client first, then the logger factory, and routes both through newInstance,
 * so each call builds a fresh interactor. create and the constructor only store the providers.
 */
package com.obvator.paylib.paylibdomain.impl.products;

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibpayment.api.network.products.ProductsNetworkClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProductsFactory implements Factory<ProductsInteractor> {
  public final Provider<ProductsNetworkClient> clientProvider;
  public final Provider<PaylibLoggerFactory> factoryProvider;

  public ProductsFactory(Provider<ProductsNetworkClient> clientProvider, Provider<PaylibLoggerFactory> factoryProvider) {
    this.clientProvider = clientProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ProductsInteractor get() {
    return newInstance(this.clientProvider.get(), this.factoryProvider.get());
  }

  public static ProductsFactory create(
      Provider<ProductsNetworkClient> clientProvider, Provider<PaylibLoggerFactory> factoryProvider) {
    return new ProductsFactory(clientProvider, factoryProvider);
  }

  /**
   * Can be called directly when both dependencies are already at hand. The argument order mirrors
   * the ProductsInteractor constructor call.
   */
  public static ProductsInteractor newInstance(
      ProductsNetworkClient productsNetworkClient, PaylibLoggerFactory paylibLoggerFactory) {
    return new ProductsInteractor(productsNetworkClient, paylibLoggerFactory);
  }
}
