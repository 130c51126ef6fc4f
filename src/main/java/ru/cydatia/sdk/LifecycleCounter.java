package ru.cydatia.sdk;

/**
 * Counters are plain ints with no synchronization, so they are meant for lifecycle callbacks on
 * the main thread.
 */
public class LifecycleCounter {
    public static final LifecycleCounter INSTANCE = new LifecycleCounter();

    public static LifecycleCounter getInstance() {
        return INSTANCE;
    }

    /**
     * Количество стартовавших Activity
     */
    public int startedCount = 0;

    /**
     * Количество возобновлённых Activity
     */
    public int resumedCount = 0;

    /**
     * Количество стартовавших Activity
     */
    public int getStartedCount() {
        return startedCount;
    }

    /**
     * Количество возобновлённых Activity
     */
    public int getResumedCount() {
        return resumedCount;
    }

    /**
     * Регистрация события старт
     */
    public void incrementStarted() {
        // Only ever grows, because there is no matching decrement.
        startedCount += 1;
    }

    /**
     * Регистрация события возобновление
     */
    public void incrementResumed() {
        resumedCount += 1;
    }
}
