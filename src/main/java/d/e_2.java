package d;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

/**
 * Permission-request contract: input is a String array, and output maps each permission name to
 * whether it was granted.
 */
public final class e_2 extends d.a_2 {
    public static final a_2 a = new a_2();

    @Override
    public Intent a(Context context, Object input) {
        return d(context, (String[]) input);
    }

    @Override
    public d.a_2.a_3 b(Context context, Object input) {
        return e(context, (String[]) input);
    }

    public Intent d(Context context, String[] input) {
        return a.a(input);
    }

    // Gives an immediate result only when every requested permission is already granted.
    public d.a_2.a_3 e(Context context, String[] input) {
        // An empty request yields an empty map at once, without launching anything.
        if (input.length == 0) {
            return new d.a_2.a_3(MapsKt.emptyMap());
        }

        boolean allGranted = true;
        for (String permission : input) {
            // 0 is PackageManager.PERMISSION_GRANTED; a single missing grant is enough to require
            // the request screen.
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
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
            Pair pair = TuplesKt.to(permission, Boolean.TRUE);
            map.put(pair.getFirst(), pair.getSecond());
        }
        return new d.a_2.a_3(map);
    }

    @Override
    public Map c(int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; a cancelled or failed request reports no permissions at all.
        if (resultCode != -1) {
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
                // A grant result of 0 means granted; any other value maps to false.
                grantState.add(result == 0);
            }
            // zip pairs names and results by position and stops at the shorter list; for a
            // repeated name, toMap keeps the last value.
            return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), grantState));
        }
        return MapsKt.emptyMap();
    }

    public static final class a_2 {
        private a_2() {
        }

        public final Intent a(String[] input) {
            // The requested names travel under the same extra key that c reads back from the
            // result.
            return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        }
    }
}
