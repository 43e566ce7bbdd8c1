/*
 * Builds a per-property animation description from an animator resource. The resource is inflated,
 * and either every child of a top-level AnimatorSet or the single animator becomes an entry. Each
 * entry must be an ObjectAnimator, and its property name keys both its value holders and its
 * MotionTiming. Both maps use put, so if two animators target the same property, the later one
 * replaces the earlier one. Equality, hashing and printing look only at the timings map.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import androidx.collection.SimpleArrayMap;

public class MotionSpec {
    private final SimpleArrayMap<String, MotionTiming> timings = new SimpleArrayMap<>();
    private final SimpleArrayMap<String, PropertyValuesHolder[]> values = new SimpleArrayMap<>();

    /**
     * A non-ObjectAnimator throws here. During createFromResource that exception is caught, so the
     * whole spec comes back as null rather than partly filled.
     */
    private static void addAnimator(MotionSpec motionSpec, Animator animator) {
        if (!(animator instanceof ObjectAnimator)) {
            throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
        }
        ObjectAnimator objectAnimator = (ObjectAnimator) animator;
        motionSpec.setValues(objectAnimator.getPropertyName(), objectAnimator.getValues());
        motionSpec.setTiming(objectAnimator.getPropertyName(), MotionTiming.createFromAnimator(objectAnimator));
    }

    /**
     * Returns null when the attribute is absent or resolves to resource id 0, because 0 is also
     * the default passed to getResourceId.
     */
    public static MotionSpec createFromAttributes(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return createFromResource(context, resourceId);
            }
        }
        return null;
    }

    public static MotionSpec createFromResource(Context context, int id) {
        try {
            Animator loadAnimator = AnimatorInflater.loadAnimator(context, id);
            if (loadAnimator instanceof AnimatorSet) {
                // getChildAnimations gives only direct children. A nested AnimatorSet therefore
                // reaches addAnimator, fails the ObjectAnimator check and makes the result null.
                return createFromAnimators(((AnimatorSet) loadAnimator).getChildAnimations());
            }
            if (loadAnimator != null) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(loadAnimator);
                return createFromAnimators(arrayList);
            }
            return null;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Can't load animation resource ID #0x");
            sb.append(Integer.toHexString(id));
            Log.w("MotionSpec", sb.toString(), e);
            return null;
        }
    }

    private static MotionSpec createFromAnimators(List list) {
        MotionSpec motionSpec = new MotionSpec();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            addAnimator(motionSpec, (Animator) list.get(i));
        }
        return motionSpec;
    }

    public void setValues(String str, PropertyValuesHolder[] propertyValuesHolderArr) {
        this.values.put(str, propertyValuesHolderArr);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MotionSpec)) {
            return false;
        }
        // Two specs with the same timings but different value holders count as equal. This matches
        // hashCode, which also hashes only timings.
        return this.timings.equals(((MotionSpec) obj).timings);
    }

    public void setTiming(String str, MotionTiming timing) {
        this.timings.put(str, timing);
    }

    @Override
    public int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public String toString() {
        // The identity hash is included, so two equal specs still print differently.
        return "\n" + getClass().getName() + '{' + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
