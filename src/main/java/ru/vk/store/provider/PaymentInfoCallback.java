/*
 * Binder callback through which a remote payment-info provider returns either a JSON payload or an
 * error code with a message. The nested stub receives incoming transactions, checks the interface
 * token, unmarshals the arguments in the order the sender wrote them, and calls onSuccess or
 * onError on the subclass.
 */
package ru.vk.store.provider;

/**
 * @hide
 */
public interface PaymentInfoCallback extends android.os.IInterface {

    /**
     * Получение ошибки в виде кода и описания
     *
     * @param errorCode Код ошибки
     * @param message Описание ошибки
     */
    void onError(int errorCode, String message) throws android.os.RemoteException;

    /**
     * Платежная информация
     *
     * @param payload Данные платежной информации в json формате
     */
    void onSuccess(String payload) throws android.os.RemoteException;

    abstract class PaymentInfoCallbackStub extends android.os.Binder implements PaymentInfoCallback {

        /**
         * Must match the token the calling side writes, or enforceInterface rejects the call with
         * a SecurityException.
         */
        private static final String DESCRIPTOR = "ru.vk.store.provider.RuStorePaymentInfoProviderCallback";

        /** Registers this instance as the local implementation for the callback descriptor. */
        public PaymentInfoCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(
            int code,
            android.os.Parcel data,
            android.os.Parcel reply,
            int flags
        ) throws android.os.RemoteException {
            // INTERFACE_TRANSACTION lies outside this range, so a descriptor query is answered
            // without a token check.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION
                && code <= android.os.IBinder.LAST_CALL_TRANSACTION
            ) {
                data.enforceInterface(DESCRIPTOR);
            }

            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            // Arguments are read in the order the sender wrote them: onError expects an int
            // followed by a string.
            switch (code) {
                case TRANSACTION_onSuccess:
                    final String payload = data.readString();
                    this.onSuccess(payload);
                    // Writes the success header that the caller's readException checks for.
                    reply.writeNoException();
                    return true;

                case TRANSACTION_onError:
                    final int errorCode = data.readInt();
                    final String message = data.readString();
                    this.onError(errorCode, message);
                    reply.writeNoException();
                    return true;

                default:
                    break;
            }

            // Unknown codes go to Binder's default handling, which returns false for codes it does
            // not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * onSuccess gets code FIRST_CALL_TRANSACTION and onError the next one, whatever their
         * order in the interface. The sending side must use the same numbering.
         */
        static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }
}
