/*
 * Event object that carries a single flag value.
 */
package com.quarador.standard.phone.module.mainpage.event;

public class SCZTPYEvent {
    public boolean flag;

    public SCZTPYEvent(boolean flag) {
        this.flag = flag;
    }
}
