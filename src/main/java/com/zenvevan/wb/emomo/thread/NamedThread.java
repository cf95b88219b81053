package com.zenvevan.wb.emomo.thread;

/**
 * A thread carrying the given name; callers subclass it and override run().
 */
public class NamedThread extends Thread {

    /**
     * There is no Runnable constructor, so an instance does nothing when started unless run() is
     * overridden.
     */
    public NamedThread(String name) {
        super(name);
    }
}
