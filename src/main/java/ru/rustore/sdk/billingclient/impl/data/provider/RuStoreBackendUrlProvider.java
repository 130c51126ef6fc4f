/*
 * Gives the payment library its backend base URL and chooses the source from the environment type
 * held by the BillingComponent singleton. Ordinal 0 reads the backend config cached in the local
 * cache repository, ordinal 1 reads the payment info repository, and any other ordinal throws
 * NoWhenBranchMatchedException. When the chosen source has no value, a fixed default URL is
 * returned, so the result is never null.
 */
package ru.rustore.sdk.billingclient.impl.data.provider;

import com.obvator.paylib.paylibpayment.api.config.BackendUrlProvider;
import com.obvator.paylib.paylibpayment.api.domain.entity.PaylibContext;

import kotlin.NoWhenBranchMatchedException;

import ru.rustore.sdk.billingclient.impl.data.datasource.BackendConfigHolder;
import ru.rustore.sdk.billingclient.impl.data.repository.EnvironmentRepository;
import ru.rustore.sdk.billingclient.impl.data.repository.LocalCacheRepository;
import ru.rustore.sdk.billingclient.impl.data.repository.PaymentInfoRepository;
import ru.rustore.sdk.billingclient.impl.data.repository.RemoteConfigRepository;
import ru.rustore.sdk.billingclient.impl.di.BillingComponent;
import ru.rustore.sdk.billingclient.impl.domain.model.BackendConfig;
import ru.rustore.sdk.billingclient.impl.domain.model.PaymentInfo;

public final class RuStoreBackendUrlProvider implements BackendUrlProvider {

    public final RemoteConfigRepository repository;

    public RuStoreBackendUrlProvider() {
        // Needs the BillingComponent instance to exist at construction time.
        this.repository = (RemoteConfigRepository) BillingComponent.Companion.getInstance().remoteConfigRepository.getValue();
    }

    @Override
    public final String baseUrl(PaylibContext context) {
        // Hands this provider and the context to the interface's default implementation.
        return BackendUrlProvider.DefaultImpls.baseUrl(this, context);
    }

    @Override
    public final String getBaseUrl() {
        String baseUrl;

        // get from env
        int ordinal = ((EnvironmentRepository) BillingComponent.Companion.getInstance().environmentRepository.getValue())
                .getEnvironmentType().ordinal();
        // The environment is looked up again on each call; for example, ordinal 2 reaches the
        // throw below.
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            PaymentInfo paymentInfo = ((PaymentInfoRepository) BillingComponent.Companion.getInstance().paymentInfoRepository.getValue())
                    .getPaymentInfo();
            if (paymentInfo != null) {
                // This baseUrl may itself be null, which also leads to the fallback below.
                baseUrl = paymentInfo.baseUrl;
            } else {
                baseUrl = null;
            }
        } else {
            BackendConfigHolder holder = ((LocalCacheRepository) BillingComponent.Companion.getInstance().localCacheRepository.getValue())
                    .backendConfigHolder;
            BackendConfig backendConfig;
            // Reads the field under the holder's own monitor, so the read is ordered against other
            // code that locks the same holder.
            synchronized (holder) {
                backendConfig = holder.backendConfig;
            }
            if (backendConfig != null) {
                baseUrl = backendConfig.baseUrl;
            } else {
                baseUrl = null;
            }
        }

        // Fallback when the source object is absent or its baseUrl is null.
        if (baseUrl == null) baseUrl = "https://smartpay.ecom.sberbank.ru:8443/rustore/mobile/";

        return baseUrl;
    }
}
