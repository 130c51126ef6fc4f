/*
 * Bridges an ad-quality adapter framework to the Vungle ads SDK. It offers a table of named
 * handlers that pull fields out of Vungle model objects, resolves names to Vungle classes, and
 * reads a version string from service info. Every name it registers or compares against is built
 * at run time by one of two private string decoders. Each decoder holds its own shared lock
 * because it keeps its cursor in static state. Handlers call public static accessors, which
 * delegate to private fetch methods that call one getter on the model, and nearly every method
 * rewrites the two static counters, so call order changes their values.
 */
package com.ironsource.adqualitysdk.sdk.vungle;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAdSize;
import com.vungle.ads.BannerView;
import com.vungle.ads.BaseAd;
import com.vungle.ads.BaseFullscreenAd;
import com.vungle.ads.b0;
import com.vungle.ads.internal.AdInternal;
import com.vungle.ads.internal.model.AdAsset;
import com.vungle.ads.internal.network.VungleApiClient;
import com.vungle.ads.internal.presenter.MRAIDPresenter;
import com.vungle.ads.internal.ui.AdActivity;
import com.vungle.ads.internal.ui.VungleActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for one ad network, built with a name that is passed on to AdapterBase; the class has no
 * instance fields, so all changing state is static and shared by every instance.
 */
public final class VungleClassMapper
extends AdapterBase {
    // Counters shuffled by the parity checks spread through this class.
    private static int stateCounter = 1;
    /**
     * Paired with stateCounter. Each update sets one of them to the other plus a positive
     * constant, reduced mod 128, so both stay within 0 to 127. stateCounter starts at 1.
     */
    private static int stateIndex = 0;
    @Override
    public final Map<String, AdapterBase.Handler> getHandlers() {
        // Keys are interned decoded strings, so a lookup with any equal string finds its handler.
        // Each Handler ignores its CallContext and casts the first list element to the model type
        // its accessor expects. An empty list throws IndexOutOfBoundsException, and an element of
        // another type throws ClassCastException.
        HashMap<String, AdapterBase.Handler> hashMap = new HashMap<String, AdapterBase.Handler>();
        VungleClassMapper vungleClassMapper = this;
        // Each decoder limit mixes a constant with an Android call whose result is fixed for these
        // arguments. Color.red(0) is 0, so this key is cut to 9 characters.
        hashMap.put(decodeChars("", 9 - Color.red(0)).intern(), new AdapterBase.Handler(){

            @Override
            public final Object invoke(List<Object> list, CallContext callContext) {
                return VungleClassMapper.getAdUnit((com.vungle.ads.internal.model.a)list.get(0));
            }
        });
        // ViewConfiguration values shifted right by 16 are small pixel or millisecond counts that
        // come out as 0, so this limit is 8.
        hashMap.put(decodeChars("", (ViewConfiguration.getFadingEdgeLength() >> 16) + 8).intern(), new AdapterBase.Handler(){

            @Override
            public final Object invoke(List<Object> list, CallContext callContext) {
                return VungleClassMapper.getAppId((com.vungle.ads.internal.model.c)list.get(0));
            }
        });
        hashMap.put(decodeChars("", TextUtils.indexOf("", '0', 0, 0) + 27).intern(), new AdapterBase.Handler(){

            @Override
            public final Object invoke(List<Object> list, CallContext callContext) {
                return VungleClassMapper.extractUrl((com.vungle.ads.internal.model.a.d)list.get(0));
            }
        });
        // Takes an a.c ad unit, the same type the template-settings handler below takes, and
        // returns its campaign.
        hashMap.put(decodeIntArray(new int[]{}, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 11).intern(), new AdapterBase.Handler(){

            @Override
            public final Object invoke(List<Object> list, CallContext callContext) {
                return VungleClassMapper.getCampaignName((com.vungle.ads.internal.model.a.c)list.get(0));
            }
        });
        // View.getDefaultSize(0, 0) returns 0 when the size is 0, so this key has 14 characters.
        // getServiceInfo uses the same expression for its name argument.
        hashMap.put(decodeChars("", View.getDefaultSize(0, 0) + 14).intern(), new AdapterBase.Handler(){

            @Override
            public final Object invoke(List<Object> list, CallContext callContext) {
                return VungleClassMapper.getReferenceId((com.vungle.ads.internal.model.h)list.get(0));
            }
        });
        hashMap.put(decodeIntArray(new int[]{}, 19 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern(), new AdapterBase.Handler(){

            @Override
            public final Object invoke(List<Object> list, CallContext callContext) {
                return VungleClassMapper.getTemplateSettings((com.vungle.ads.internal.model.a.c)list.get(0));
            }
        });
        // Linux process ids stay below 2^22, so myPid() >> 22 is 0 and the limit is 15.
        hashMap.put(decodeChars("", (android.os.Process.myPid() >> 22) + 15).intern(), new AdapterBase.Handler(){

            @Override
            public final Object invoke(List<Object> list, CallContext callContext) {
                return VungleClassMapper.isRewardedVideo((com.vungle.ads.internal.model.h)list.get(0));
            }
        });
        int n = stateCounter + 57;
        stateIndex = n % 128;
        if (n % 2 != 0) {
            throw null;
        }
        return hashMap;
    }

    @Override
    public final String getVersionName() {
        // Splits the service info on a decoded separator and returns one piece. The parity of the
        // counter sum picks index 1 or index 0. String.split treats the separator as a regular
        // expression. Any failure ends in the catch and yields null, such as null info from
        // getServiceInfo or too few pieces for the chosen index.
        int n = stateIndex + 53;
        stateCounter = n % 128;
        n %= 2;
        try {
            if (n == 0) {
                return this.getServiceInfo().split(decodeIntArray(new int[]{}, 1 / (ViewConfiguration.getScrollDefaultDelay() >> 11)).intern())[1];
            }
            return this.getServiceInfo().split(decodeIntArray(new int[]{}, 1 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern())[0];
        }
        catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public final String getServiceInfo() {
        // Asks the provider behind the ServiceLocator singleton for a service string keyed by the
        // Vungle class j and a decoded name. This counter update runs before the try, so it
        // happens even when the lookup fails and null is returned.
        stateCounter = (stateIndex + 73) % 128;
        String info;
        try {
            info = ServiceLocator.getInstance().getProvider().fetchService(com.vungle.ads.j.class, decodeChars("", 14 - View.getDefaultSize(0, 0)).intern());
        }
        catch (Throwable ignored) {
            return null;
        }
        stateIndex = (stateCounter + 69) % 128;
        return info;
    }

    @Override
    public final Class findClassByName(String name) {
        // The switch on hashCode narrows the name to one candidate, and the equals check confirms
        // it, because different strings can share a hash. An unknown name, or a different string
        // with a matching hash, returns null. A null name throws NullPointerException at hashCode.
        switch (name.hashCode()) {
            case -1836618638:
                if (name.equals(decodeIntArray(new int[]{}, 10 - ExpandableListView.getPackedPositionType(0L)).intern())) {
                    return AdActivity.class;
                }
                return null;
            case -1791176561: {
                int[] data = {};
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // elapsedRealtime counts from boot and is positive on a running device, so the
                // sign term adds 1 and the limit is 8.
                if (name.equals(decodeIntArray(data, (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 7).intern())) {
                    int n = stateCounter + 93;
                    stateIndex = n % 128;
                    if (n % 2 != 0) {
                        return null;
                    }
                    return BannerAd.class;
                }
                return null;
            }
            case -1560947009:
                if (name.equals(decodeIntArray(new int[]{}, android.os.Process.getGidForName("") + 26).intern())) {
                    // Several names resolve to one class. BannerView is returned here and under
                    // 961844241, AdActivity under -1836618638 and 989853769, and VungleActivity
                    // under -1494265129 and 1205766784.
                    return BannerView.class;
                }
                return null;
            case -1494265129: {
                int[] data = {};
                float length = PointF.length(0.0F, 0.0F);
                // PointF.length(0, 0) is 0, so the sign term is 0 and the limit stays 41.
                if (name.equals(decodeIntArray(data, 41 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern())) {
                    return VungleActivity.class;
                }
                return null;
            }
            case -1435839138:
                if (name.equals(decodeChars("", 12 - (android.os.Process.myPid() >> 22)).intern())) {
                    return com.vungle.ads.l.class;
                }
                return null;
            case -1179107681:
                if (name.equals(decodeChars("", 9 - View.MeasureSpec.getMode(0)).intern())) {
                    int n = stateIndex + 69;
                    stateCounter = n % 128;
                    if (n % 2 == 0) {
                        return null;
                    }
                    return b0.class;
                }
                return null;
            case -609786639:
                if (name.equals(decodeChars("", 9 - TextUtils.lastIndexOf("", '0')).intern())) {
                    return com.vungle.ads.w.class;
                }
                return null;
            case -498709917:
                if (name.equals(decodeIntArray(new int[]{}, (byte) KeyEvent.getModifierMetaStateMask() + 23).intern())) {
                    stateIndex = (stateCounter + 123) % 128;
                    return com.vungle.ads.p.class;
                }
                return null;
            case -498060603: {
                int[] data = {};
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                if (name.equals(decodeIntArray(data, 10 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern())) {
                    return com.vungle.ads.internal.model.h.class;
                }
                return null;
            }
            case -486531311:
                if (name.equals(decodeIntArray(new int[]{}, 14 - View.MeasureSpec.getMode(0)).intern())) {
                    return MRAIDPresenter.class;
                }
                return null;
            case -393802555:
                if (name.equals(decodeIntArray(new int[]{}, TextUtils.lastIndexOf("", '0', 0) + 19).intern())) {
                    return com.vungle.ads.x.class;
                }
                return null;
            case -43797322:
                if (name.equals(decodeIntArray(new int[]{}, 19 - TextUtils.indexOf("", '0')).intern())) {
                    // This match leaves the switch instead of returning, so control reaches the
                    // final return and yields the a.d class.
                    break;
                }
                return null;
            case 307971376:
                if (name.equals(decodeIntArray(new int[]{}, View.resolveSizeAndState(0, 0, 0) + 12).intern())) {
                    return BannerAdSize.class;
                }
                return null;
            case 320151695:
                if (name.equals(decodeChars("", 13 - ExpandableListView.getPackedPositionChild(0L)).intern())) {
                    return com.vungle.ads.o.class;
                }
                return null;
            case 324239304:
                if (name.equals(decodeChars("", 14 - TextUtils.getOffsetBefore("", 0)).intern())) {
                    return com.vungle.ads.h.class;
                }
                return null;
            case 389759008:
                if (name.equals(decodeIntArray(new int[]{}, 10 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern())) {
                    return AdInternal.class;
                }
                return null;
            case 484680813:
                if (name.equals(decodeChars("", 7 - KeyEvent.getDeadChar(0, 0)).intern())) {
                    stateIndex = (stateCounter + 51) % 128;
                    return AdAsset.class;
                }
                return null;
            case 870529955:
                if (name.equals(decodeChars("", 7 - Color.green(0)).intern())) {
                    return com.vungle.ads.internal.model.c.class;
                }
                return null;
            case 961844241: {
                int[] data = {};
                long uptimeMillis = SystemClock.uptimeMillis();
                // uptimeMillis is positive once the device is running, so the sign term is 1 and
                // the limit is 10.
                if (name.equals(decodeIntArray(data, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 9).intern())) {
                    return BannerView.class;
                }
                return null;
            }
            case 989853769:
                if (name.equals(decodeChars("", ImageFormat.getBitsPerPixel(0) + 38).intern())) {
                    return AdActivity.class;
                }
                return null;
            case 1205766784:
                if (name.equals(decodeChars("", (ViewConfiguration.getFadingEdgeLength() >> 16) + 14).intern())) {
                    return VungleActivity.class;
                }
                return null;
            case 1208038126: {
                int[] data = {};
                float length = PointF.length(0.0F, 0.0F);
                if (name.equals(decodeIntArray(data, 15 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern())) {
                    stateCounter = (stateIndex + 49) % 128;
                    return com.vungle.ads.internal.ui.o.class;
                }
                return null;
            }
            case 1442693170: {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                // The zoom controls timeout is a positive constant, so its sign is 1 and the limit
                // becomes 20.
                if (name.equals(decodeChars("", 21 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern())) {
                    stateIndex = (stateCounter + 81) % 128;
                    return com.vungle.ads.m.class;
                }
                return null;
            }
            case 1505622627:
                if (name.equals(decodeChars("", TextUtils.indexOf("", "", 0, 0) + 16).intern())) {
                    int n = stateCounter + 65;
                    stateIndex = n % 128;
                    if (n % 2 != 0) {
                        break;
                    }
                    return com.vungle.ads.g.class;
                }
                return null;
            case 1839869899:
                if (name.equals(decodeIntArray(new int[]{}, TextUtils.indexOf("", '0', 0) + 10).intern())) {
                    return com.vungle.ads.internal.model.a.class;
                }
                return null;
            case 1853648591:
                if (name.equals(decodeIntArray(new int[]{}, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 16).intern())) {
                    return BaseFullscreenAd.class;
                }
                return null;
            case 1930966324:
                if (name.equals(decodeIntArray(new int[]{}, (KeyEvent.getMaxKeyCode() >> 16) + 15).intern())) {
                    return VungleApiClient.class;
                }
                return null;
            case 1982630644: {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                if (name.equals(decodeChars("", (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 5).intern())) {
                    int n = stateIndex + 79;
                    stateCounter = n % 128;
                    if (n % 2 == 0) {
                        return AdActivity.class;
                    }
                    return BaseAd.class;
                }
                return null;
            }
            default:
                return null;
        }
        // Reached by breaking out of the switch, as the -43797322 match does after its name check.
        return com.vungle.ads.internal.model.a.d.class;
    }

    /**
     * Public entry for the app-id handler. It delegates to fetchAppId, which calls getAppId on the
     * config, so a null config throws NullPointerException there.
     */
    public static String getAppId(com.vungle.ads.internal.model.c config) {
        int n = stateIndex + 19;
        stateCounter = n % 128;
        if (n % 2 == 0) {
            fetchAppId(config);
            throw null;
        }
        String appId = fetchAppId(config);
        stateCounter = (stateIndex + 99) % 128;
        return appId;
    }

    /**
     * Public entry for the reference-id handler. The value comes from readReferenceId, which calls
     * getReferenceId on the placement.
     */
    public static String getReferenceId(com.vungle.ads.internal.model.h placement) {
        int n = stateCounter + 97;
        stateIndex = n % 128;
        if (n % 2 != 0) {
            readReferenceId(placement);
            throw null;
        }
        String referenceId = readReferenceId(placement);
        int n2 = stateCounter + 79;
        stateIndex = n2 % 128;
        if (n2 % 2 == 0) {
            return referenceId;
        }
        throw null;
    }

    /**
     * Returns the placement's rewarded-video flag, read through fetchRewardedVideo. The first
     * counter write happens before the read, so it runs even when placement is null and the read
     * throws.
     */
    public static boolean isRewardedVideo(com.vungle.ads.internal.model.h placement) {
        stateCounter = (stateIndex + 43) % 128;
        boolean rewardedVideo = fetchRewardedVideo(placement);
        int n = stateIndex + 39;
        stateCounter = n % 128;
        if (n % 2 == 0) {
            throw null;
        }
        return rewardedVideo;
    }

    /**
     * Public entry for the URL handler. It reads the item's URL through fetchUrl, and that method
     * also rewrites both counters.
     */
    public static String extractUrl(com.vungle.ads.internal.model.a.d item) {
        int n = stateCounter + 105;
        stateIndex = n % 128;
        if (n % 2 != 0) {
            fetchUrl(item);
            throw null;
        }
        String url = fetchUrl(item);
        int n2 = stateIndex + 105;
        stateCounter = n2 % 128;
        if (n2 % 2 == 0) {
            throw null;
        }
        return url;
    }

    /**
     * Public entry for the campaign handler. It returns the campaign string that fetchCampaignName
     * reads from the ad unit.
     */
    public static String getCampaignName(com.vungle.ads.internal.model.a.c adUnit) {
        int n = stateIndex + 55;
        stateCounter = n % 128;
        if (n % 2 == 0) {
            fetchCampaignName(adUnit);
            throw null;
        }
        String campaign = fetchCampaignName(adUnit);
        int n2 = stateCounter + 59;
        stateIndex = n2 % 128;
        if (n2 % 2 != 0) {
            int trap = 23 / 0;
        }
        return campaign;
    }

    /**
     * Has no branches, so any non-null payload returns its ad unit. Worked trace from stateCounter
     * 1: stateIndex becomes 48, then fetchAdUnit sets it to 110 and then 104, and stateCounter
     * ends at (104 + 79) % 128 = 55.
     */
    public static com.vungle.ads.internal.model.a.c getAdUnit(com.vungle.ads.internal.model.a adPayload) {
        stateIndex = (stateCounter + 47) % 128;
        com.vungle.ads.internal.model.a.c adUnit = fetchAdUnit(adPayload);
        stateCounter = (stateIndex + 79) % 128;
        return adUnit;
    }

    /**
     * Both writes assign stateCounter from stateIndex, so the second one replaces the first. The
     * ad unit's template settings come from fetchTemplateSettings.
     */
    public static com.vungle.ads.internal.model.a.g getTemplateSettings(com.vungle.ads.internal.model.a.c adUnit) {
        stateCounter = (stateIndex + 111) % 128;
        com.vungle.ads.internal.model.a.g templateSettings = fetchTemplateSettings(adUnit);
        stateCounter = (stateIndex + 99) % 128;
        return templateSettings;
    }

    /**
     * The name is passed unchanged to AdapterBase.
     */
    public VungleClassMapper(String name) {
        super(name);
    }

    private static String fetchAppId(com.vungle.ads.internal.model.c config) {
        int n = stateCounter + 91;
        stateIndex = n % 128;
        n %= 2;
        // The getter runs before the parity test, so a null config fails here regardless of the
        // counters.
        String appId = config.getAppId();
        if (n != 0) {
            int trap = 0 / 0;
        }
        return appId;
    }

    /**
     * Reads the campaign from the a.c ad unit. The parity of stateIndex + 67 decides which of the
     * two getCampaign calls runs.
     */
    private static String fetchCampaignName(com.vungle.ads.internal.model.a.c adUnit) {
        int n = stateIndex + 67;
        stateCounter = n % 128;
        if (n % 2 == 0) {
            adUnit.getCampaign();
            throw null;
        }
        return adUnit.getCampaign();
    }

    private static String fetchUrl(com.vungle.ads.internal.model.a.d item) {
        int n = stateCounter + 105;
        stateIndex = n % 128;
        if (n % 2 != 0) {
            item.getUrl();
            throw null;
        }
        // The second counter write uses the stateIndex just set above, so it depends on the
        // stateCounter value on entry.
        String url = item.getUrl();
        stateCounter = (stateIndex + 3) % 128;
        return url;
    }

    private static boolean fetchRewardedVideo(com.vungle.ads.internal.model.h placement) {
        int n = stateCounter + 17;
        stateIndex = n % 128;
        if (n % 2 != 0) {
            placement.isRewardedVideo();
            throw null;
        }
        // The counter update after the read depends on the stateIndex written at the top of this
        // method.
        boolean rewardedVideo = placement.isRewardedVideo();
        stateCounter = (stateIndex + 69) % 128;
        return rewardedVideo;
    }

    /**
     * Calls adUnit() on the payload. Both stateIndex writes are derived from stateCounter, which
     * does not change in between, so only the second value survives.
     */
    private static com.vungle.ads.internal.model.a.c fetchAdUnit(com.vungle.ads.internal.model.a adPayload) {
        stateIndex = (stateCounter + 109) % 128;
        com.vungle.ads.internal.model.a.c adUnit = adPayload.adUnit();
        stateIndex = (stateCounter + 103) % 128;
        return adUnit;
    }

    private static com.vungle.ads.internal.model.a.g fetchTemplateSettings(com.vungle.ads.internal.model.a.c adUnit) {
        int n = stateIndex + 101;
        stateCounter = n % 128;
        n %= 2;
        // The getter runs before the parity test, so the settings object is fetched on every call.
        com.vungle.ads.internal.model.a.g templateSettings = adUnit.getTemplateSettings();
        if (n == 0) {
            int trap = 47 / 0;
        }
        return templateSettings;
    }

    private static String readReferenceId(com.vungle.ads.internal.model.h placement) {
        int n = stateCounter + 105;
        stateIndex = n % 128;
        if (n % 2 != 0) {
            placement.getReferenceId();
            throw null;
        }
        // Reads the reference id, then derives stateIndex again from stateCounter. That write
        // replaces the one made at the top of this method.
        String referenceId = placement.getReferenceId();
        int n2 = stateCounter + 125;
        stateIndex = n2 % 128;
        if (n2 % 2 != 0) {
            throw null;
        }
        return referenceId;
    }

    /**
     * Four 16-bit key words mixed into every round of decodeChars. Changing any of them changes
     * every decoded name, and with it every handler key and class lookup.
     */
    private static char keyMaskHigh = '\u7cb9';
    private static char keyMaskLow = '\ucb75';
    private static char keyMaskMid = '\ud840';
    private static char keyMaskTop = '\u3248';

    // Decodes character pairs of an obfuscated string; only the first limit characters are returned.
    private static String decodeChars(String text, int limit) {
        // A null text leaves input null, and reading input.length below then throws
        // NullPointerException.
        char[] input = text != null ? text.toCharArray() : null;
        // The cursor lives in the static CharCipher.index. The lock stops two concurrent decodes
        // from moving each other's position.
        synchronized (CharCipher.lock) {

            char[] output = new char[input.length];
            CharCipher.index = 0;

            char[] block = new char[2];

            // Consumes two chars per pass and reads index + 1, so the input length must be even.
            // An odd length throws ArrayIndexOutOfBoundsException on the last pass.
            while (CharCipher.index < input.length) {
                block[0] = input[CharCipher.index];
                block[1] = input[CharCipher.index + 1];

                // The round sum starts at 58224 and drops by 40503 in each of the 16 rounds,
                // wrapping as an int. It is 17721 after round one and -22782 after round two.
                int sum = 58224;

                for (int i = 0; i < 16; i++) {
                    char second = block[1];
                    char first = block[0];
                    // In Java, + binds tighter than ^, so this is (first + sum) ^ ((first << 4) +
                    // keyMaskHigh) ^ ((first >>> 5) + keyMaskMid). The cast keeps the low 16 bits.
                    // The new block[1] then feeds the update of block[0].
                    char mixed = (char) (second - (first + sum ^ (first << 4) + keyMaskHigh ^ (first >>> 5) + keyMaskMid));
                    block[1] = mixed;
                    int mask = mixed + sum ^ (mixed << 4) + keyMaskTop;
                    block[0] = (char) (first - ((mixed >>> 5) + keyMaskLow ^ mask));
                    sum -= 40503;
                }

                output[CharCipher.index] = block[0];
                output[CharCipher.index + 1] = block[1];
                CharCipher.index += 2;
            }

            // limit must not exceed the decoded length, or the String constructor throws.
            // Characters past limit are dropped.
            return new String(output, 0, limit);
        }
    }

    /**
     * Source of round keys for decodeIntArray. Each call clones it, so whatever expandKey does to
     * its argument never reaches this shared table.
     */
    private static int[] keyTable = {};

    // Decodes an obfuscated string packed into ints; only the first limit characters are returned.
    private static String decodeIntArray(int[] data, int limit) {
        // The cursor and both 32-bit halves live in static TeaCipher fields, so the whole decode
        // runs under TeaCipher.lock.
        synchronized (TeaCipher.lock) {
            char[] block = new char[4];
            // Each int becomes two chars, so the output holds twice as many chars as there are
            // ints. Ints are read two at a time, so the data length must be even.
            char[] result = new char[data.length << 1];
            int[] keys = keyTable.clone();
            TeaCipher.index = 0;
            while (TeaCipher.index < data.length) {
                block[0] = (char) (data[TeaCipher.index] >> 16);
                block[1] = (char) data[TeaCipher.index];
                block[2] = (char) (data[TeaCipher.index + 1] >> 16);
                block[3] = (char) data[TeaCipher.index + 1];
                // Rebuilds the two 32-bit words from their 16-bit halves. This gives back the same
                // bit patterns that data held at this position.
                TeaCipher.left = (block[0] << 16) + block[1];
                TeaCipher.right = (block[2] << 16) + block[3];
                TeaCipher.expandKey(keys);
                // Sixteen rounds each XOR left with keys[i], mix it, fold it into right, then swap
                // the halves. The swap after the loop cancels the last round's swap. keys must
                // hold at least 18 entries after expandKey, because keys[16] and keys[17] are
                // XORed in last.
                for (int i = 0; i < 16; i++) {
                    TeaCipher.right = TeaCipher.mix(TeaCipher.left ^= keys[i]) ^ TeaCipher.right;
                    int tmp = TeaCipher.left;
                    TeaCipher.left = TeaCipher.right;
                    TeaCipher.right = tmp;
                }
                int tmp = TeaCipher.left;
                TeaCipher.left = TeaCipher.right;
                TeaCipher.right = tmp;
                TeaCipher.right ^= keys[16];
                TeaCipher.left ^= keys[17];
                block[0] = (char) (TeaCipher.left >>> 16);
                block[1] = (char) TeaCipher.left;
                block[2] = (char) (TeaCipher.right >>> 16);
                block[3] = (char) TeaCipher.right;
                // expandKey is called on the same cloned array before and after each block, so any
                // change it makes carries into the next block's rounds.
                TeaCipher.expandKey(keys);
                // index advances by 2 while output advances by 4. With index 0 the chars fill
                // slots 0 to 3, and with index 2 they fill slots 4 to 7.
                result[TeaCipher.index << 1] = block[0];
                result[(TeaCipher.index << 1) + 1] = block[1];
                result[(TeaCipher.index << 1) + 2] = block[2];
                result[(TeaCipher.index << 1) + 3] = block[3];
                TeaCipher.index += 2;
            }

            // Only the first limit chars are returned. A limit larger than the result length
            // throws StringIndexOutOfBoundsException.
            return new String(result, 0, limit);
        }
    }
}
