package com.evlalor.editor.decorate;

/**
 * Takes the value a PermissionFlow step hands on.
 */
public interface ResultConsumer<T> {
    /**
     * May throw. PermissionFlow and PermissionFragment rethrow what it throws as unchecked.
     */
    void accept(T value) throws Exception;
}
