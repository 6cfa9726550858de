package com.evlalor.editor.decorate;

/**
 * Flow step that asks for the media permissions and hands on true when all are granted.
 */
public class MediaPermissionRequest implements PermissionFlow.Step<Object, Boolean> {
    public final PermissionHelper helper;
    public final String[] permissions;

    public MediaPermissionRequest(PermissionHelper helper, String[] permissions) {
        this.helper = helper;
        this.permissions = permissions;
    }

    @Override
    public void apply(Object trigger, ResultConsumer<? super Boolean> next) {
        // The trigger value is ignored. next gets true only when every permission was granted.
        helper.permissionFragment.request(permissions, answer -> next.accept(answer.granted));
    }
}
