/*
 * Holds process-wide, lazily built components that the Maticoo adapters share, such as the init
 * state, bidder token source, consent manager and per-format listener components. Each kotlin.Lazy
 * from LazyKt.lazy runs its factory, with synchronization, on the first getValue call and returns
 * that same object afterwards. As a result, every adapter instance that asks for a component gets
 * the one shared instance. The getters cast the lazy value to the type each caller expects.
 */
package com.yandex.mobile.ads.mediation.maticoo;

public abstract class MaticooDependencies {

    public static final kotlin.Lazy loggerLazy = kotlin.LazyKt.lazy(MaticooRegistryFactory.instance);
    public static final kotlin.Lazy clockLazy = kotlin.LazyKt.lazy(MaticooEventFactory.instance);
    public static final kotlin.Lazy dispatcherLazy = kotlin.LazyKt.lazy(InstanceFactory.INSTANCE);
    public static final kotlin.Lazy initStateLazy = kotlin.LazyKt.lazy(MaticooScopeFactory.instance);
    public static final kotlin.Lazy tokenSourceLazy = kotlin.LazyKt.lazy(MaticooLoaderFactory.instance);
    public static final kotlin.Lazy consentManagerLazy = kotlin.LazyKt.lazy(MaticooInitFactory.instance);
    public static final kotlin.Lazy eventTrackerLazy
            = kotlin.LazyKt.lazy(MaticooInterstitialFactory.instance);
    public static final kotlin.Lazy adComponentsLazy = kotlin.LazyKt.lazy(MaticooRewardedFactory.instance);
    public static final kotlin.Lazy rewardedComponentsLazy
            = kotlin.LazyKt.lazy(MaticooNativeFactory.instance);
    public static final kotlin.Lazy nativeComponentsLazy
            = kotlin.LazyKt.lazy(MaticooBannerFactory.instance);

    public static MaticooSignalModule getTokenSource() {
        // Throws ClassCastException if the factory behind tokenSourceLazy yields anything other
        // than a MaticooSignalModule; the other getters follow the same rule for their own types.
        return (MaticooSignalModule) tokenSourceLazy.getValue();
    }

    public static MaticooInitState getInitState() {
        return (MaticooInitState) initStateLazy.getValue();
    }

    public static MaticooAdController getEventTracker() {
        return (MaticooAdController) eventTrackerLazy.getValue();
    }

    public static AdComponents getAdComponents() {
        return (AdComponents) adComponentsLazy.getValue();
    }

    public static MaticooNativeController getRewardedComponents() {
        return (MaticooNativeController) rewardedComponentsLazy.getValue();
    }

    public static MaticooBannerModule getNativeComponents() {
        return (MaticooBannerModule) nativeComponentsLazy.getValue();
    }

    public static ConsentManager getConsentManager() {
        return (ConsentManager) consentManagerLazy.getValue();
    }
}
