/*
 * Tests the activity-result contracts of package d on Robolectric's application context.
 * RequestMultiplePermissions builds a request intent, answers at once only when every permission
 * is already granted, and turns a returned intent into a map from permission name to granted.
 * StartActivityForResult passes the intent and the result through unchanged, and
 * GetMultipleContents gathers the URIs an intent carries.
 */
package d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
    /**
     * Key under which both the request intent and the returned intent carry the permission names.
     */
    private static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    private final Context context = RuntimeEnvironment.getApplication();
    private final RequestMultiplePermissions permissions = new RequestMultiplePermissions();

    @Test
    public void permissionRequestIntentCarriesTheNames() {
        String[] names = {Manifest.permission.CALL_PHONE};
        Intent intent = permissions.createIntent(context, names);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", intent.getAction());
        assertTrue(Arrays.equals(names, intent.getStringArrayExtra(EXTRA_PERMISSIONS)));
    }

    @Test
    public void shortcutOnlyWhenEveryPermissionIsGranted() {
        String[] names = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};
        // Nothing is granted yet, so there is no synchronous result and the caller would have to
        // launch the request.
        assertNull(permissions.getSynchronousResult(context, names));
        Shadows.shadowOf((Application) context).grantPermissions(names);
        // After both are granted, the map holds both names, each mapped to TRUE.
        Map result = (Map) permissions.getSynchronousResult(context, names).getValue();
        assertEquals(2, result.size());
        assertEquals(Boolean.TRUE, result.get(Manifest.permission.CALL_PHONE));
        // An empty array counts as all granted: the result is an empty map, not null.
        assertTrue(((Map) permissions.getSynchronousResult(context, new String[0]).getValue()).isEmpty());
    }

    @Test
    public void permissionResultIsParsedAndCancelIsEmpty() {
        Intent data = new Intent()
                .putExtra(EXTRA_PERMISSIONS, new String[]{"a", "b"})
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{0, -1});
        // 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED, so a maps to
        // TRUE and b maps to FALSE.
        Map result = permissions.parseResult(Activity.RESULT_OK, data);
        assertEquals(Boolean.TRUE, result.get("a"));
        assertEquals(Boolean.FALSE, result.get("b"));
        // A cancelled result, null data or an intent without the extras all give an empty map
        // rather than null.
        assertTrue(permissions.parseResult(Activity.RESULT_CANCELED, data).isEmpty());
        assertTrue(permissions.parseResult(Activity.RESULT_OK, null).isEmpty());
        assertTrue(permissions.parseResult(Activity.RESULT_OK, new Intent()).isEmpty());
    }

    @Test
    public void passThroughContractKeepsIntentAndResult() {
        StartActivityForResult contract = new StartActivityForResult();
        Intent intent = new Intent("x");
        // The same Intent object comes back, and parseResult wraps the code and the data without
        // changing them.
        assertSame(intent, contract.createIntent(context, intent));
        ActivityResult result = contract.parseResult(Activity.RESULT_OK, intent);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertSame(intent, result.getData());
    }

    @Test
    public void clipDataUrisComeDataFirstWithoutDuplicates() {
        Uri first = Uri.parse("content://x/1");
        Uri second = Uri.parse("content://x/2");
        Intent intent = new Intent().setData(first);
        ClipData clip = ClipData.newRawUri("", second);
        clip.addItem(new ClipData.Item(first));
        clip.addItem(new ClipData.Item("text only"));
        intent.setClipData(clip);
        // The data URI comes first, then the clip items in order. The repeat of first is dropped
        // and the text-only item, which has no URI, is skipped, giving [first, second]. An intent
        // with neither gives an empty list.
        assertEquals(Arrays.asList(first, second), GetMultipleContents.Companion.getClipDataUris(intent));
        assertTrue(GetMultipleContents.Companion.getClipDataUris(new Intent()).isEmpty());
    }
}
