/*
 * Reads the last sticky battery broadcast and turns it into a JSON object with level, charging
 * state and charger type. Each field is reported as "unknown" when no broadcast is available.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryInfoCollector extends BaseCollector {
    public BatteryInfoCollector(Context context) {
        super(Cybertonica.Type.BATTERY, context);
    }

    @Override // ru.cydatia.sdk.BaseCollector
    public JSONObject trackingData() throws JSONException {
        boolean usbCharge;
        boolean acCharging;
        boolean usbCharging;
        double batteryLevel = 0.0d;
        boolean batteryKnown = false;
        boolean charging = false;
        boolean acCharge = false;
        // Registering a null receiver for the sticky battery-changed action returns the last
        // broadcast without subscribing to later ones; the result may be null.
        Intent batteryIntent = getContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (batteryIntent != null) {
            batteryKnown = true;
            int level = batteryIntent.getIntExtra("level", -1);
            int scale = batteryIntent.getIntExtra("scale", -1);
            // The double cast keeps the fraction, so level 45 over scale 100 gives 0.45 instead of
            // integer 0.
            batteryLevel = (double) level / scale;
            int status = batteryIntent.getIntExtra("status", -1);
            // Status 2 and 5 are the platform's charging and full states; plugged 2 is USB and
            // plugged 1 is AC in the checks below.
            charging = status == 2 || status == 5;
            int plugged = batteryIntent.getIntExtra("plugged", -1);
            if (plugged == 2) {
                usbCharging = true;
            } else {
                usbCharging = false;
            }
            if (plugged == 1) {
                acCharging = true;
            } else {
                acCharging = false;
            }
            acCharge = acCharging;
            usbCharge = usbCharging;
        } else {
            // acCharge keeps its initial false here, and every output field becomes "unknown"
            // anyway because batteryKnown is false.
            usbCharge = false;
        }
        JSONObject json = new JSONObject();
        json.put("level", batteryKnown ? Double.valueOf(batteryLevel) : "unknown");
        json.put("isCharging", batteryKnown ? Boolean.valueOf(charging) : "unknown");
        json.put("usbCharge", batteryKnown ? Boolean.valueOf(usbCharge) : "unknown");
        json.put("acCharge", batteryKnown ? Boolean.valueOf(acCharge) : "unknown");
        return json;
    }
}
