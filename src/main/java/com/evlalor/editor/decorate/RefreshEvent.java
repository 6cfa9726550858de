package com.evlalor.editor.decorate;

/**
 * Posted when the sticker packs change: type 1 means the recorded packs changed (reload the tabs),
 * type 0 asks the editor to select the tab of the pack in folder {@code name}.
 */
public class RefreshEvent {
    public int type;
    public String name;

    /**
     * For events that need no folder; name stays null.
     */
    public RefreshEvent(int type) {
        this.type = type;
    }

    public RefreshEvent(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
