package com.evlalor.editor.decorate.common;

import android.view.View;

/**
 * View lookups for the generated view bindings.
 */
public final class ViewBindingUtils {

    private ViewBindingUtils() {
    }

    /**
     * The view with the id under source; throws naming the id and its user when there is none.
     */
    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null) {
            return view;
        }
        // The name is looked up only when the view is missing; the message gives both the entry
        // name and the numeric id.
        String name = source.getResources().getResourceEntryName(id);
        throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
                + " was not found.");
    }
}
