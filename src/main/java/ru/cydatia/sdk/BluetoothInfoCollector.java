/*
 * Reports the device's Bluetooth adapter for a fingerprint: whether it is enabled, its name and
 * its bonded devices, or null when a needed permission is not granted.
 */
package ru.cydatia.sdk;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothInfoCollector extends BaseCollector {
    public BluetoothInfoCollector(Context context) {
        super(Cybertonica.Type.BLUETOOTH, context);
    }

    @Override
    @Nullable
    public JSONObject fingerprint() throws JSONException {
        // Both permissions must be granted (the connect permission exists only from Android 12).
        // A denial of either returns null instead of a partial object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            //noinspection deprecation
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null on hardware without Bluetooth; that case is reported
            // as a disabled adapter with no other keys.
            if (adapter == null) {
                jsonObject.put("isEnabled", false);
                return jsonObject;
            }

            jsonObject.put("isEnabled", adapter.isEnabled());
            jsonObject.put("name", adapter.getName());
            jsonObject.put("bondedDevices", adapter.getBondedDevices());
        } catch (JSONException e) {
            // On a JSON error, keys already put are kept and isEnabled is overwritten with false.
            jsonObject.put("isEnabled", false);
        }

        return jsonObject;
    }
}
