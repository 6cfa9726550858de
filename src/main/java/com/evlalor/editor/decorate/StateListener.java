/*
 * A pair of callbacks that report a SnapshotWrapper being attached and detached, each receiving
 * the wrapper concerned.
 */
package com.evlalor.editor.decorate;

public interface StateListener {

    void onAttached(SnapshotWrapper snapshotWrapper);

    void onDetached(SnapshotWrapper snapshotWrapper);
}
