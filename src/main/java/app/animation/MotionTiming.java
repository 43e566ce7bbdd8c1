package app.animation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import java.util.Objects;

/**
 * The timing of one animated property: delay, duration, interpolator and repetition, as read from
 * an animator. Two timings are equal when all five match.
 */
public class MotionTiming {
    private final long delay;
    private final long duration;
    private final TimeInterpolator interpolator;
    private final int repeatCount;
    private final int repeatMode;

    private MotionTiming(ValueAnimator animator) {
        this.delay = animator.getStartDelay();
        this.duration = animator.getDuration();
        this.interpolator = animator.getInterpolator();
        this.repeatCount = animator.getRepeatCount();
        this.repeatMode = animator.getRepeatMode();
    }

    public static MotionTiming createFromAnimator(ValueAnimator animator) {
        return new MotionTiming(animator);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MotionTiming)) {
            return false;
        }
        MotionTiming other = (MotionTiming) obj;
        return delay == other.delay && duration == other.duration && repeatCount == other.repeatCount
                && repeatMode == other.repeatMode && Objects.equals(interpolatorClass(), other.interpolatorClass());
    }

    // Inflated interpolators are new objects each time, so their class stands for them.
    private Class<?> interpolatorClass() {
        return interpolator == null ? null : interpolator.getClass();
    }

    @Override
    public int hashCode() {
        return Objects.hash(delay, duration, interpolatorClass(), repeatCount, repeatMode);
    }

    @Override
    public String toString() {
        return getClass().getName() + "{delay: " + delay + " duration: " + duration + " interpolator: "
                + interpolatorClass() + " repeatCount: " + repeatCount + " repeatMode: " + repeatMode + "}";
    }
}
