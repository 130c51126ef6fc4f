/*
 * Runnable that calls doVerifyCaptcha with the stored sessionId and userAnswer and a null final
 * argument; the constructor does not keep resultCallback.
 */
package ru.cydatia.sdk;

public final class SessionTask implements Runnable {
    public final Cybertonica cybertonica;
    public final String trackingId;
    public final String eventName;

    public SessionTask(
            Cybertonica cybertonica,
            String sessionId,
            String userAnswer,
            ResultCallback resultCallback) {
        this.cybertonica = cybertonica;
        trackingId = sessionId;
        eventName = userAnswer;
    }

    @Override
    public final void run() {
        Cybertonica.doVerifyCaptcha(cybertonica, trackingId, eventName, null);
    }
}
