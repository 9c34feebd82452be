/*
 * Generic single-method callback that delivers one item of type T to the implementer.
 */
package com.synelin.nda.listener;

public interface OnItemClickListener<T> {

    void onItemClick(T item);
}
