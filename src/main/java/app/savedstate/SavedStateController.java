/*
 * Ties a SavedStateRegistry to an owner's lifecycle. Instances come from the Factory.
 * performAttach must run while the lifecycle is still INITIALIZED: it adds a Recreator observer
 * and attaches the registry. performRestore attaches first if that has not happened yet, and it
 * must run before the owner reaches STARTED. performSave only hands the output bundle to the
 * registry.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SavedStateController {

    public static final Factory factory = new Factory(null);
    private final SavedStateOwner owner;
    /**
     * Set only by performAttach, so it records that attachment happened, not that any state was
     * restored.
     */
    private boolean restored;
    private final SavedStateRegistry registry;

    private SavedStateController(SavedStateOwner savedStateOwner) {
        this.owner = savedStateOwner;
        this.registry = new SavedStateRegistry();
    }

    /**
     * This is the constructor Factory.create uses; the marker argument is ignored.
     */
    public SavedStateController(SavedStateOwner savedStateOwner, DefaultConstructorMarker marker) {
        this(savedStateOwner);
    }

    public static final SavedStateController create(SavedStateOwner savedStateOwner) {
        return factory.create(savedStateOwner);
    }

    public final SavedStateRegistry getRegistry() {
        return this.registry;
    }

    /**
     * Throws unless the lifecycle is exactly INITIALIZED. A later attach, for example once the
     * owner is CREATED, is rejected.
     */
    public final void performAttach() {
        Lifecycle lifecycle = this.owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED) {
            lifecycle.addObserver(new Recreator(this.owner));
            this.registry.performAttach$savedstate_release(lifecycle);
            this.restored = true;
            return;
        }
        throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
    }

    public final void performRestore(Bundle bundle) {
        // Lets callers skip performAttach: a restore during initialization attaches first, then
        // restores.
        if (!this.restored) {
            performAttach();
        }
        Lifecycle lifecycle = this.owner.getLifecycle();
        // CREATED still passes this check; STARTED and RESUMED throw before the registry is
        // touched.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException("performRestore cannot be called when owner is " + lifecycle.getCurrentState());
        }
        this.registry.performRestore$savedstate_release(bundle);
    }

    public final void performSave(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outBundle");
        this.registry.performSave(bundle);
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {
        }

        /**
         * A null owner is rejected by the parameter check before any controller is built.
         */
        public final SavedStateController create(SavedStateOwner savedStateOwner) {
            Intrinsics.checkNotNullParameter(savedStateOwner, "owner");
            return new SavedStateController(savedStateOwner, null);
        }
    }
}
