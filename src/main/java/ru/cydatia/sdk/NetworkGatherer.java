/*
 * Gathers network facts. The fingerprint holds only the first non-loopback IPv4 address. Tracking
 * data describes the active connection, VPN state, Wi-Fi or cellular details and, on Wi-Fi, the
 * security type found by matching the SSID against scan results. trackingData is the entry point;
 * it hands off to networkDetails, which picks putWifiInfo or putTelephonyInfo by network type.
 * Permission checks gate the steps: without network-state permission the result is null, and
 * without Wi-Fi-state permission the Wi-Fi details stay empty and the security value is null.
 */
package ru.cydatia.sdk;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link BaseCollector} for network-related information.
 */
public class NetworkGatherer extends BaseCollector {

    public NetworkGatherer(Context context) {
        super(Cybertonica.Type.NETWORK, context);
    }

    @Override
    public Object fingerprint() throws JSONException {
        JSONObject json = new JSONObject();

        String localIp = getLocalIpAddress();
        json.put("ip", localIp);

        return json;
    }

    @Override
    public JSONObject trackingData() throws JSONException {
        // Without the permission the result is null, which differs from a disconnected device;
        // that case yields an object whose connected field is false.
        if (!Utils.hasPermission(getContext(), Manifest.permission.ACCESS_NETWORK_STATE)) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNet = connectivityManager.getActiveNetworkInfo();
        JSONObject data = new JSONObject();
        // The active network must be present and fully connected; a network that is still
        // connecting takes the else branch and is reported as not connected.
        if (activeNet != null && activeNet.isConnected()) {
            data.put("connected", true);
            Network[] networks = connectivityManager.getAllNetworks();
            data.put("networksCount", networks.length);
            boolean vpnConnected = false;
            // The VPN entry counts as connected even while it is still connecting; if there is no
            // VPN entry, the flag stays false.
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            if (info != null) {
                vpnConnected = info.isConnectedOrConnecting();
            }
            data.put("isConnectedToVpn", vpnConnected);

            // This second VPN check reads the transport of the active network itself, so its
            // result can differ from the flag above, which looks up the VPN network type.
            NetworkCapabilities networkCapab = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            data.put("isVpnTransportActive", networkCapab.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
            data.put("extraInfo", activeNet.getExtraInfo());
            data.put("subtype", activeNet.getSubtypeName());
            data.put("roaming", activeNet.isRoaming());
            // For network types other than Wi-Fi or mobile, networkDetails returns null, and the
            // activeNetwork key is then left out.
            data.put("activeNetwork", networkDetails(activeNet));

            // Security is looked up only when the active network's type name is exactly WIFI; the
            // comparison is case-sensitive.
            if (activeNet.getTypeName().equals("WIFI")) {
                data.put("wifiSecurity", wifiSecurity());
            }
        } else {
            data.put("connected", false);
        }

        return data;
    }

    /**
     * Get details about network interface
     *
     * @param net {@link NetworkInfo}
     * @return {@link JSONObject}; <code>null</code> if network type isn't WIFI nor CELLULAR
     * @throws JSONException JSON serialization failed
     */
    @Nullable
    public final Object networkDetails(@NonNull NetworkInfo net) throws JSONException {
        JSONObject result = new JSONObject();
        // Only the Wi-Fi and mobile types fill the object. Any other type, such as Ethernet, takes
        // the default branch and returns null rather than an empty object.
        switch (net.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                putWifiInfo(result);
                break;
            case ConnectivityManager.TYPE_MOBILE:
                putTelephonyInfo(result);
                break;
            default:
                return null;
        }
        return result;
    }

    @Nullable
    public static String getLocalIpAddress() {
        try {
            // Walks every interface and each of its addresses in enumeration order. It returns the
            // first non-loopback address whose text has no colon. Any exception, including one
            // caused by a null enumeration, ends in null.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (addr.isLoopbackAddress()) {
                        continue;
                    }
                    String ipAddr = addr.getHostAddress();
                    if (ipAddr != null && ipAddr.indexOf(':') < 0) {
                        //getHostAddress can return ipv6 format but we need a ipv4 format
                        return ipAddr;
                    }
                }
            }
        } catch (Exception ignored) {
            return null;
        }
        return null;
    }

    /**
     * Returns the roaming flag as the text true or false.
     */
    public static String roamingState(TelephonyManager m) throws NullPointerException, SecurityException {
        return String.valueOf(m.isNetworkRoaming());
    }

    public final String dataState(TelephonyManager m) throws NullPointerException, SecurityException {
        return dataStateName(m.getDataState());
    }

    public final void putTelephonyInfo(JSONObject json) {
        TelephonyManager telemanager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Each value is passed as a supplier to JsonUtils.putSafe, so it is computed when that
        // helper invokes it rather than on this line.
        JsonUtils.putSafe("connectionState", json, () -> dataState(telemanager));
        JsonUtils.putSafe("dataActivity", json, () -> dataActivity(telemanager));
        JsonUtils.putSafe("operator", json, telemanager::getNetworkOperatorName);
        JsonUtils.putSafe("isNetworkRoaming", json, () -> roamingState(telemanager));
    }

    @Nullable
    public final String dataStateName(int dataState) {
        // Maps the four known data states to names, for example DATA_CONNECTED gives connected;
        // any other code gives null.
        switch (dataState) {
            case TelephonyManager.DATA_DISCONNECTED:
                return "disconnected";
            case TelephonyManager.DATA_CONNECTING:
                return "connecting";
            case TelephonyManager.DATA_CONNECTED:
                return "connected";
            case TelephonyManager.DATA_SUSPENDED:
                return "suspended";
            default:
                return null;
        }
    }

    public final String dataActivity(TelephonyManager m) throws NullPointerException, SecurityException {
        return dataActivityName(m.getDataActivity());
    }

    @SuppressWarnings("deprecation")
    public final void putWifiInfo(JSONObject json) throws JSONException {
        // Without the Wi-Fi permission the object passed in is left empty, so the caller still
        // records an empty activeNetwork section.
        if (!Utils.hasPermission(getContext(), Manifest.permission.ACCESS_WIFI_STATE)) {
            return;
        }
        // The Wi-Fi manager is obtained from the application context, not from the collector's own
        // context.
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        json.put("speed", info.getLinkSpeed());
        // The IP is stored as the raw integer from WifiInfo, not as dotted text.
        json.put("ip", info.getIpAddress());
        json.put("bssid", info.getBSSID());
        json.put("ssid", info.getSSID());
        json.put("networkId", info.getNetworkId());
        json.put("isP2pSupported", wifiManager.isP2pSupported());
        json.put("isScanAlwaysAvailable", wifiManager.isScanAlwaysAvailable());
    }

    @NonNull
    public final String dataActivityName(int dataActivity) {
        // Unlike dataStateName, an unknown code here falls back to none instead of null.
        switch (dataActivity) {
            case TelephonyManager.DATA_ACTIVITY_IN:
                return "in";
            case TelephonyManager.DATA_ACTIVITY_OUT:
                return "out";
            case TelephonyManager.DATA_ACTIVITY_INOUT:
                return "inout";
            case TelephonyManager.DATA_ACTIVITY_DORMANT:
                return "dormant";
            default:
                return "none";
        }
    }

    /**
     * Get Wi-Fi security settings of the connected network, matched by SSID in the scan results.
     *
     * @return security type; <code>Unknown</code> if not found, <code>null</code> without permission
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    @Nullable
    public final String wifiSecurity() {
        if (!Utils.hasPermission(getContext(), Manifest.permission.ACCESS_WIFI_STATE)) {
            return null;
        }
        WifiManager myWifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Scan results may be null; in that case the loop is skipped and Unknown is returned.
        List<ScanResult> apList = myWifiManager.getScanResults();
        WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
        String myWifi = myWifiInfo.getSSID();
        if (apList != null) {
            for (ScanResult ap : apList) {
                // The platform reports the connected SSID in quotes when it is UTF-8, while scan
                // results carry it bare. The second comparison therefore strips quotes from both
                // sides. The first access point that matches decides the result.
                if (myWifi.equals(ap.SSID) ||
                        myWifi.replace("\"", "").equals(ap.SSID.replace("\"", ""))) {
                    String cap = ap.capabilities;
                    // Order matters: any capability string containing WPA2 also contains WPA, so
                    // WPA2 must be tested first. For example, [WPA2-PSK-CCMP][ESS] yields WPA2. A
                    // match containing none of the three markers is reported as FREE.
                    if (cap.contains("WPA2")) {
                        return "WPA2";
                    } else if (cap.contains("WPA")) {
                        return "WPA";
                    } else if (cap.contains("WEP")) {
                        return "WEP";
                    } else {
                        return "FREE";
                    }
                }
            }
        }
        return "Unknown";
    }

}
