package d;

import android.content.Context;
import android.content.Intent;

/**
 * Base contract: createIntent builds the launch Intent, and parseResult turns the returned result
 * code and Intent into output.
 */
public abstract class ActivityResultContract {
    public abstract Intent createIntent(Context context, Object input);

    /**
     * Null means no shortcut; a non-null SynchronousResult supplies the result without launching
     * anything.
     */
    public SynchronousResult getSynchronousResult(Context context, Object input) {
        return null;
    }

    public abstract Object parseResult(int resultCode, Intent intent);

    public static final class SynchronousResult {
        private final Object value;

        public SynchronousResult(Object value) {
            this.value = value;
        }

        public final Object getValue() {
            return this.value;
        }
    }
}
