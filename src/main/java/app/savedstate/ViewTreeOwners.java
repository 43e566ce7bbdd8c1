package app.savedstate;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTreeOwners {
    /**
     * Stores the owner as a view tag under SavedStateTags.ownerTagId; passing null overwrites any
     * earlier owner.
     */
    public static final void setViewTreeOwner(View view, SavedStateOwner savedStateOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(SavedStateTags.ownerTagId, savedStateOwner);
    }
}
