/*
 * An event that passes its id and payload unchanged to DispatchEvent.
 */
package com.uc.framework.event;

public class WindowEvent extends DispatchEvent {
    public WindowEvent(int id, Object payload) {
        super(id, payload);
    }
}
