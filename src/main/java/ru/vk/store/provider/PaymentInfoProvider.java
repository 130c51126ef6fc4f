/*
 * Binder interface for requesting payment information from another process, with results delivered
 * through a PaymentInfoCallback. asInterface returns the local implementation when the binder
 * lives in this process. Otherwise it returns a proxy that marshals the call into a Parcel and
 * sends it as one synchronous transaction.
 */
package ru.vk.store.provider;

/**
 * @hide
 */
public interface PaymentInfoProvider extends android.os.IInterface {

    /**
     * Получение платежной информации
     *
     * @param payload Дополнительные данные
     * @param isRuStoreActivated Статус активации покупок rustore
     * @param callback ICallback
     */
    void sendPaymentInfo(
        String payload,
        boolean isRuStoreActivated,
        PaymentInfoCallback callback
    ) throws android.os.RemoteException;

    abstract class PaymentInfoProviderStub extends android.os.Binder implements PaymentInfoProvider {
        /** Returns the local implementation if there is one, otherwise a proxy to the remote binder. */
        static public PaymentInfoProvider asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            // Returns the local object only when it was registered under this exact descriptor in
            // the same process.
            android.os.IInterface iin = obj.queryLocalInterface("ru.vk.store.provider.RuStorePaymentInfoProvider");
            if (((iin != null) && (iin instanceof PaymentInfoProvider))) {
                return ((PaymentInfoProvider) iin);
            }
            return new PaymentInfoProviderProxy(obj);
        }

        public static class PaymentInfoProviderProxy implements PaymentInfoProvider {
            public android.os.IBinder remote;

            public PaymentInfoProviderProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void sendPaymentInfo(
                String payload,
                boolean isRuStoreActivated,
                PaymentInfoCallback callback
            ) throws android.os.RemoteException {

                // Both parcels come from the shared pool and are recycled in the finally block,
                // even when transact or readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try {
                    // The write order (token, payload, the flag as 1 or 0, then the callback
                    // binder) must match the read order on the receiving side.
                    data.writeInterfaceToken("ru.vk.store.provider.RuStorePaymentInfoProvider");
                    data.writeString(payload);
                    data.writeInt(isRuStoreActivated ? 1 : 0);
                    data.writeStrongInterface(callback);
                    // Flags 0 makes the call synchronous, so it blocks until the remote side
                    // replies.
                    remote.transact(PaymentInfoProviderStub.TRANSACTION_0, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * The single method uses the first user transaction code.
         */
        static final int TRANSACTION_0 = android.os.IBinder.FIRST_CALL_TRANSACTION;
    }
}
