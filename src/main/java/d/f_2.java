package d;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

/**
 * Pass-through contract: the input Intent is launched unchanged, and the raw result code and data
 * are wrapped in ActivityResult.
 */
public final class f_2 extends d.a_2 {
    public static final a_2 a = new a_2();

    @Override
    public Intent a(Context context, Object input) {
        return d(context, (Intent) input);
    }

    public Intent d(Context context, Intent input) {
        return input;
    }

    @Override
    public ActivityResult c(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }

    public static final class a_2 {
        private a_2() {
        }
    }
}
