/*
 * Translates two domain result enums, SbolPayFinishState and PaymentStatus, into the screen's
 * DeepLinkResultState. Each public map method only delegates to its resolve counterpart, which
 * switches over the enum constants.
 */
package com.obvator.paylib.paylibnative.ui.screens.deeplinkresult;

import com.obvator.paylib.paylibdomain.api.deeplink.entity.SbolPayFinishState;
import com.obvator.paylib.paylibdomain.api.entity.PaymentStatus;

import kotlin.NoWhenBranchMatchedException;

public abstract class DeepLinkResultStateMapper {

  public static final DeepLinkResultState mapSbolPayFinishState(SbolPayFinishState resultState) {
    return resolveSbolPayFinishState(resultState);
  }

  public static final DeepLinkResultState resolveSbolPayFinishState(
      SbolPayFinishState resultState) {
    // UNKNOWN and INCORRECT share one branch, and both become UNKNOWN_LINK. A null argument throws
    // NullPointerException from the switch itself.
    switch (resultState) {
      case SUCCESS:
        return DeepLinkResultState.SUCCESS;
      case CANCELLED:
        return DeepLinkResultState.CANCEL;
      case FAILED:
        return DeepLinkResultState.FAILED;
      case UNKNOWN:
      case INCORRECT:
        return DeepLinkResultState.UNKNOWN_LINK;
    }
    // Reached only when the value matches none of the listed cases.
    throw new NoWhenBranchMatchedException();
  }

  public static final DeepLinkResultState mapPaymentStatus(PaymentStatus resultState) {
    return resolvePaymentStatus(resultState);
  }

  public static final DeepLinkResultState resolvePaymentStatus(PaymentStatus resultState) {
    // Here TIMEOUT gets its own result, and no payment status maps to UNKNOWN_LINK.
    switch (resultState) {
      case SUCCESS:
        return DeepLinkResultState.SUCCESS;
      case CANCELLED:
        return DeepLinkResultState.CANCEL;
      case ERROR:
        return DeepLinkResultState.FAILED;
      case TIMEOUT:
        return DeepLinkResultState.TIMEOUT;
    }
    throw new NoWhenBranchMatchedException();
  }
}
