/*
 * Event that carries one boolean in its public isWhite field.
 */
package com.talletia.linkpro.newdevice.event;

public class WhiteModeChangeEvent {

    public boolean isWhite = false;

    /**
     * Unboxing a null Boolean here throws NullPointerException.
     */
    public WhiteModeChangeEvent(Boolean isWhite) {
        this.isWhite = isWhite;
    }
}
