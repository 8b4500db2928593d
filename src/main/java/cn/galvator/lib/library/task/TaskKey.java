/*
 * Holds one string key exposed through a read-only getter.
 */
package cn.galvator.lib.library.task;

public class TaskKey {

    private String key;

    public String getKey() {
        return key;
    }
}
