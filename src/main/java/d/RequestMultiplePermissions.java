package d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

/**
 * Permission-request contract: input is a String array, and output maps each permission name to
 * whether it was granted.
 */
public final class RequestMultiplePermissions extends ActivityResultContract {
    public static final Companion Companion = new Companion();

    @Override
    public Intent createIntent(Context context, Object input) {
        return createIntent(context, (String[]) input);
    }

    @Override
    public SynchronousResult getSynchronousResult(Context context, Object input) {
        return getSynchronousResult(context, (String[]) input);
    }

    public Intent createIntent(Context context, String[] input) {
        return Companion.createIntent(input);
    }

    // Gives an immediate result only when every requested permission is already granted.
    public SynchronousResult getSynchronousResult(Context context, String[] input) {
        // An empty request yields an empty map at once, without launching anything.
        if (input.length == 0) {
            return new SynchronousResult(MapsKt.emptyMap());
        }

        boolean allGranted = true;
        for (String permission : input) {
            // A single missing grant is enough to require the request screen.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }

        // Null tells the caller to launch the request Intent.
        if (!allGranted) {
            return null;
        }

        // Capacity never drops below 16, however few permissions are asked for.
        Map map = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
        for (String permission : input) {
            map.put(permission, Boolean.TRUE);
        }
        return new SynchronousResult(map);
    }

    @Override
    public Map parseResult(int resultCode, Intent intent) {
        // A cancelled or failed request reports no permissions at all.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }

        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        // Both arrays must be present; otherwise the result is empty rather than partial.
        if (grantResults != null && permissions != null) {
            Collection<Boolean> grantState = new ArrayList<>(grantResults.length);
            for (int result : grantResults) {
                // Any result other than granted maps to false.
                grantState.add(result == PackageManager.PERMISSION_GRANTED);
            }
            // zip pairs names and results by position and stops at the shorter list; for a
            // repeated name, toMap keeps the last value.
            return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), grantState));
        }
        return MapsKt.emptyMap();
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(String[] input) {
            // The requested names travel under the same extra key that parseResult reads back from
            // the result.
            return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        }
    }
}
