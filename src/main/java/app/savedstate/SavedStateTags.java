package app.savedstate;

/**
 * Single shared key, so code that stores the owner on a view and code that reads it back agree.
 */
public abstract class SavedStateTags {
    // View tag id under which the saved-state owner is stored
    public static int ownerTagId = 2131231437;
}
