/*
 * Turns the network SDK's initialization callbacks into the result of a suspended initialization:
 * a failure code and message become a Failure, success becomes the Success singleton, and either
 * one resumes the waiting continuation.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializationResult;

import kotlin.Result;

public final class MaticooInitCallback implements MaticooInitListener {

    public final kotlinx.coroutines.CancellableContinuation continuation;

    public MaticooInitCallback(kotlinx.coroutines.CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onInitFailed(int code, String message) {
        MediatedAdapterInitializationResult.Failure failure
                = new MediatedAdapterInitializationResult.Failure(code, message);
        // Resumes only while the continuation is still active, so a callback arriving after
        // cancellation or after an earlier resume is dropped instead of resuming twice.
        if (continuation.isActive()) {
            continuation.resumeWith(Result.b(failure));
        }
    }

    @Override
    public final void onSuccess() {
        MediatedAdapterInitializationResult.Success success
                = MediatedAdapterInitializationResult.Success.INSTANCE;
        if (continuation.isActive()) {
            continuation.resumeWith(Result.b(success));
        }
    }
}
