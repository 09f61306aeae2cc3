/*
 * Fixed switch that tells callers to run background tasks in parallel; it always returns true.
 */
package network;

public abstract class ExecutorConfig {

    public static boolean isParallel() {
        return true;
    }
}
