/*
 * Holds no state; the no-argument constructor delegates with -1.
 */
package app.defaults;

public class DefaultConfig {
    public DefaultConfig() {
        this(-1);
    }

    public DefaultConfig(int capacityHint) {
    }
}
