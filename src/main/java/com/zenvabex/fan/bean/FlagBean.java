/*
 * Exposes a boolean through a getter only; nothing here assigns it, so it reads false.
 */
package com.zenvabex.fan.bean;

public class FlagBean {
    private boolean flag;

    public boolean getFlag() {
        return flag;
    }
}
