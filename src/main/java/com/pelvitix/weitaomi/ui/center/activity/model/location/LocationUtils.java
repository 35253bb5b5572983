/*
 * Returns the device's last known location through the application context, using the network
 * provider when it is enabled and GPS otherwise. The result is null when neither provider is
 * enabled, when neither fine nor coarse location permission is granted, or when the system holds
 * no cached fix.
 */
package com.pelvitix.weitaomi.ui.center.activity.model.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.pelvitix.weitaomi.app.TaoMeeApplication;

import java.util.List;

/**
 * 获取和查询当前地理位置信息
 */

public class LocationUtils {
    public static Location getLocation() {
        LocationManager lm = (LocationManager) TaoMeeApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = getLocationProvider(lm);

        Log.e("provider", provider);
        // An empty provider name marks that no usable provider exists and short-circuits to null.
        return provider.equals("") ? null : location(provider, lm);
    }

    private static Location location(String provider, LocationManager lm) {
        if (ActivityCompat.checkSelfPermission(TaoMeeApplication.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(TaoMeeApplication.getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return lm.getLastKnownLocation(provider);
    }

    private static String getLocationProvider(LocationManager lm) {
        // Passing true limits the list to enabled providers, and network is tested first, so it
        // wins when both are on.
        List<String> providers = lm.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return "";
    }
}
