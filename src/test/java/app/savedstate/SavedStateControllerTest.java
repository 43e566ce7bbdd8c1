package app.savedstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedStateControllerTest {

    static class Owner implements SavedStateOwner {
        final LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(this);
        final SavedStateController controller = SavedStateController.create(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        @Override
        public SavedStateRegistry getSavedStateRegistry() {
            return controller.getRegistry();
        }
    }

    @Test
    public void attachOnlyWhileInitialized() {
        Owner owner = new Owner();
        owner.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        assertThrows(IllegalStateException.class, owner.controller::performAttach);
    }

    @Test
    public void restoreRefusedOnceStarted() {
        Owner owner = new Owner();
        owner.controller.performRestore(null);
        owner.lifecycle.setCurrentState(Lifecycle.State.STARTED);
        assertThrows(IllegalStateException.class, () -> owner.controller.performRestore(new Bundle()));
    }

    @Test
    public void saveThenRestoreRoundTrip() {
        Owner first = new Owner();
        first.controller.performRestore(null);
        Bundle state = new Bundle();
        state.putString("name", "value");
        first.getSavedStateRegistry().registerSavedStateProvider("key", () -> state);
        Bundle out = new Bundle();
        first.controller.performSave(out);

        Owner second = new Owner();
        second.controller.performRestore(out);
        second.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        assertEquals("value", second.getSavedStateRegistry().consumeRestoredStateForKey("key").getString("name"));
    }

    @Test
    public void viewTreeOwnerIsTaggedOnTheView() {
        View view = new View(RuntimeEnvironment.getApplication());
        Owner owner = new Owner();
        ViewTreeOwners.setViewTreeOwner(view, owner);
        assertSame(owner, view.getTag(SavedStateTags.ownerTagId));
    }
}
