package splashads

import com.melnerel.radio.baselibs.ads.BaseAd2

/** The lifetime of the splash ad: whether this start is the first run, and the release of its ad manager. */
object AdLifecycle {
    /**
     * Volatile, so a write on one thread is seen by reads on any other.
     */
    @Volatile
    private var firstRun: Boolean = false

    fun setFirstRun(firstRun: Boolean) {
        this.firstRun = firstRun
    }

    fun destroy(adController: BaseAd2?) {
        adController?.destroy()
    }
}
