/*
 * Checks that the com.store.app.provider FileProvider turns a file in the public Downloads folder
 * into a content URI.
 */
package com.store.Utility;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GenericFileProviderTest {

    @Test
    public void downloadsFileGetsAContentUri() {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "News.apk");
        // Robolectric keeps the public folders apart from its external storage root: join them
        ShadowEnvironment.setExternalStorageDirectory(file.getParentFile().getParentFile().toPath());
        Uri uri = FileProvider.getUriForFile(context, "com.store.app.provider", file);
        assertEquals("content", uri.getScheme());
        assertEquals("com.store.app.provider", uri.getAuthority());
        // The first segment is the name that the provider's path configuration gives the root
        // holding the file, followed by the file's path under that root. This holds only once the
        // external root has been set as above.
        assertEquals("/external_files/Download/News.apk", uri.getPath());
    }
}
