package d;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public abstract class GetMultipleContents extends ActivityResultContract {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        // Collects the intent's data URI and every URI of its clip data, without duplicates.
        public final List getClipDataUris(Intent intent) {
            // LinkedHashSet drops repeated URIs while keeping first-seen order, with the data URI
            // first.
            Set<Uri> uris = new LinkedHashSet<>();
            Uri uri = intent.getData();
            if (uri != null) {
                uris.add(uri);
            }

            ClipData clipData = intent.getClipData();
            // Returns early only when neither source can add a URI.
            if (clipData == null && uris.isEmpty()) {
                return CollectionsKt.emptyList();
            } else {
                if (clipData != null) {
                    int itemCount = clipData.getItemCount();
                    for (int i = 0; i < itemCount; ++i) {
                        // Clip items without a URI, such as plain text entries, are skipped.
                        uri = clipData.getItemAt(i).getUri();
                        if (uri != null) {
                            uris.add(uri);
                        }
                    }
                }

                return new ArrayList<>(uris);
            }
        }
    }
}
