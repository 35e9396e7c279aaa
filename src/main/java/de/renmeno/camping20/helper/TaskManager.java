/*
 * Declares a contract for reporting readiness and running a Runnable once ready.
 */
package de.renmeno.camping20.helper;

public interface TaskManager {
    boolean isReady();

    void runWhenReady(Runnable r);
}
