package ru.cydatia.sdk;

import java.util.Collection;

/**
 * Runnable that hands a stored tag and collection to Cybertonica.doVerifyCaptchaV2 when run,
 * passing null as the last argument.
 */
public final class CollectionTask implements Runnable {
    public final Cybertonica cybertonica;
    public final String tag;
    public final Collection items;
    public CollectionTask(Cybertonica cybertonica, String tag, Collection items, ResultCallback callback) {
        this.cybertonica = cybertonica;
        this.tag = tag;
        this.items = items;
    }
    @Override
    public final void run() {
        // The callback given to the constructor is not stored, so null is what gets passed here.
        Cybertonica.doVerifyCaptchaV2(this.cybertonica, this.tag, this.items, null);
    }
}
