package ru.cydatia.sdk;

import java.util.Collection;

/**
 * Runnable that hands a stored tag and collection to Cybertonica.doVerifyCaptchaV2 when run,
 * passing the stored callback as the last argument.
 */
public final class CollectionTask implements Runnable {
    public final Cybertonica cybertonica;
    public final String tag;
    public final Collection items;
    private final ResultCallback callback;
    public CollectionTask(Cybertonica cybertonica, String tag, Collection items, ResultCallback callback) {
        this.cybertonica = cybertonica;
        this.tag = tag;
        this.items = items;
        this.callback = callback;
    }
    @Override
    public final void run() {
        // The callback given to the constructor is passed on so the caller receives the result.
        Cybertonica.doVerifyCaptchaV2(this.cybertonica, this.tag, this.items, this.callback);
    }
}
