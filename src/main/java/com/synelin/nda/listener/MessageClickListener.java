/*
 * Single-method callback that passes one String identifier to the implementer.
 */
package com.synelin.nda.listener;

public interface MessageClickListener {
    void onClick(String messId);
}
