/*
 * Bridge that answers a score request, sends events, and pauses or resumes.
 */
package ru.rustore.sdk.scoring;

public interface ScoringBridge {
    String getScore(String request);

    void pause();

    void resume();

    void sendEvent(String event);
}
