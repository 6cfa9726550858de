package com.evlalor.editor.decorate;

/**
 * Flow step that asks for the storage permission and hands on the combined answer.
 */
public class StoragePermissionRequest implements PermissionFlow.Step<Object, Permission> {
    public final PermissionHelper helper;
    public final String[] permissions;

    public StoragePermissionRequest(PermissionHelper helper, String[] permissions) {
        this.helper = helper;
        this.permissions = permissions;
    }

    @Override
    public void apply(Object trigger, ResultConsumer<? super Permission> next) {
        // The trigger is not used; next goes straight to the fragment, whose answer becomes this
        // step's result.
        helper.permissionFragment.request(permissions, next);
    }
}
