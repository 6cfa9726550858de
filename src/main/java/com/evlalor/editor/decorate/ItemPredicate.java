package com.evlalor.editor.decorate;

import androidx.annotation.NonNull;

/**
 * Function that represents a predicate (boolean-valued function) of one argument.
 *
 * <p>This is a functional interface whose functional method is {@link #apply(Object)}.
 *
 * @param <T> the first argument type
 */
public interface ItemPredicate<T> {
    /**
     * Applies this function to the given argument and returns {@code true} or {@code false}.
     *
     * @param item the function argument, not null
     * @return the function result, {@code true} or {@code false}
     */
    boolean apply(@NonNull T item);
}
