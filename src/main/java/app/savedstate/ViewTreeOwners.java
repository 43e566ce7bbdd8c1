package app.savedstate;

import android.view.View;

import f5.k_2;

public abstract class ViewTreeOwners {
    /**
     * Readers must use SavedStateTags.ownerTagId. Passing null sets the tag to null.
     */
    public static final void setViewTreeOwner(View view, SavedStateOwner savedStateOwner) {
        k_2.f(view, "<this>");
        view.setTag(SavedStateTags.ownerTagId, savedStateOwner);
    }
}
