/*
 * Produces a per-device identifier and stores it in PrefStore under AppUtils.imeiKey. Above
 * Android 9 it creates a random UUID on first call and reuses it afterwards. On older versions it
 * reads the IMEI from TelephonyManager when READ_PHONE_STATE is granted. A missing telephony
 * service, a denied permission or any exception yields an empty string.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.UUID;

public abstract class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        try {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                String savedInstanceId = PrefStore.getString(AppUtils.imeiKey, "", context);
                String deviceId;
                // The UUID is created once and persists with the app's preferences, so it changes
                // only when app data is cleared.
                if(savedInstanceId.isEmpty()){
                    deviceId = UUID.randomUUID().toString();
                    PrefStore.setValue(AppUtils.imeiKey, deviceId, context);
                }
                else {
                    deviceId = savedInstanceId;
                }
                return deviceId;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager == null) {
                return "";
            }

            if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }

            String  imei;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei =  telephonyManager.getImei(0);
                PrefStore.setValue(AppUtils.imeiKey ,imei ,context);
            }else{
                imei =  telephonyManager.getDeviceId(0);
                PrefStore.setValue(AppUtils.imeiKey ,imei ,context);
            }
             String deviceId =  imei;
            if(deviceId != null && !deviceId.isEmpty()) { // preventing null value
                PrefStore.setValue(AppUtils.imeiKey ,deviceId ,context);
            }
            else {
                // A null or empty IMEI falls back to Build.VERSION.INCREMENTAL, which this branch
                // returns without saving.
                deviceId = Build.VERSION.INCREMENTAL;
            }
            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
