/*
 * Declares a single callback, showHint, for an implementer to supply.
 */
package com.velrotra.diffword;

public interface VideoAction {
    void showHint();
}
