/*
 * Translates a DeeplinkResult into two outputs for the payment UI: a PaymentResultType via
 * mapToUiResult and an Android string resource id via mapErrorMessage. getErrorMessageRes and
 * toPaymentResult only delegate to these, so either name gives the same result.
 */
package com.obvator.paylib.paylibnative.ui.common.error;

import kotlin.NoWhenBranchMatchedException;

import ru.rustore.sdk.billingclient.R;

import com.obvator.paylib.paylibnative.ui.common.PaymentResultType;
import com.obvator.paylib.paylibnative.ui.screens.deeplinkresult.DeeplinkResult;

public abstract class DeeplinkResultMapper {

    public static final int getErrorMessageRes(DeeplinkResult result) {
        return mapErrorMessage(result);
    }

    public static final PaymentResultType toPaymentResult(DeeplinkResult result) {
        return mapToUiResult(result);
    }

    /**
     * Each of the five listed results maps to one PaymentResultType, e.g. CANCEL gives
     * CLOSED_BY_USER. Any other value reaches default and throws NoWhenBranchMatchedException, and
     * a null result throws NullPointerException from the enum switch.
     */
    public static final PaymentResultType mapToUiResult(DeeplinkResult result) {
        switch (result) {
            case SUCCESS:
                return PaymentResultType.SUCCESSFUL_PAYMENT;
            case FAILED:
                return PaymentResultType.UNHANDLED_FORM_ERROR;
            case CANCEL:
                return PaymentResultType.CLOSED_BY_USER;
            case TIMEOUT:
                return PaymentResultType.PAYMENT_TIMEOUT;
            case UNKNOWN_LINK:
                return PaymentResultType.RESULT_UNKNOWN;
            
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    // Returns -1 when there is no error message to show.
    public static final int mapErrorMessage(DeeplinkResult result) {
        // Unlike mapToUiResult, an unlisted value falls to default and yields -1 instead of
        // throwing. FAILED and TIMEOUT share the unknown-error message.
        switch (result) {
            case SUCCESS:
                return -1;

            case FAILED:
                return R.string.paylib_native_payment_unknown_error;

            case CANCEL:
                return R.string.paylib_native_payment_cancelled_by_user;

            case TIMEOUT:
                return R.string.paylib_native_payment_unknown_error;

            case UNKNOWN_LINK:
                return R.string.paylib_native_payment_unknown_deeplink;

            default:
                return -1;
        }
        
    }

}
