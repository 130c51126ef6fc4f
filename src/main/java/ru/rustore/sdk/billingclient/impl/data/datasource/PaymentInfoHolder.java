/*
 * Holds the current PaymentInfo; setPaymentInfo writes under the instance lock, but the public
 * field can also be read and written directly without it.
 */
package ru.rustore.sdk.billingclient.impl.data.datasource;

import ru.rustore.sdk.billingclient.impl.domain.model.PaymentInfo;

public final class PaymentInfoHolder {

    public PaymentInfo paymentInfo;

    public final void setPaymentInfo(PaymentInfo paymentInfo) {
        synchronized (this) {
            this.paymentInfo = paymentInfo;
        }
    }
}
