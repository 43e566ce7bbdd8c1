package d;

import android.content.Context;
import android.content.Intent;

/**
 * Base contract: a builds the launch Intent, and c turns the returned result code and Intent into
 * output.
 */
public abstract class a_2 {
    public abstract Intent a(Context context, Object input);

    /**
     * Null means no shortcut; a non-null a_3 supplies the result without launching anything.
     */
    public a_3 b(Context context, Object input) {
        return null;
    }

    public abstract Object c(int resultCode, Intent intent);

    public static final class a_3 {
        private final Object a;

        public a_3(Object value) {
            this.a = value;
        }

        public final Object a() {
            return this.a;
        }
    }
}
