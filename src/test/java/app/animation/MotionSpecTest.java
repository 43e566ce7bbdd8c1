package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MotionSpecTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void specFromAnimatorResourceComparesByTimings() {
        MotionSpec show = MotionSpec.createFromResource(context, com.google.android.material.R.animator.mtrl_fab_show_motion_spec);
        assertNotNull(show);
        assertEquals(show, MotionSpec.createFromResource(context, com.google.android.material.R.animator.mtrl_fab_show_motion_spec));
        assertEquals(show.hashCode(), MotionSpec.createFromResource(context, com.google.android.material.R.animator.mtrl_fab_show_motion_spec).hashCode());
        assertNotEquals(show, MotionSpec.createFromResource(context, com.google.android.material.R.animator.mtrl_fab_hide_motion_spec));
    }

    @Test
    public void resourceThatIsNoAnimatorGivesNull() {
        assertNull(MotionSpec.createFromResource(context, app.R.string.app_name));
    }
}
