package setup;

import core.ContextHolder;

/**
 * Stand-in for the set-up check of the maker's analytics SDK (athena; not served): its storage may
 * be used only after the SDK's init has handed it the application context.
 */
public class SdkSetup {
    public static void ensureInitialized() {
        if (ContextHolder.getContext() == null) {
            throw new IllegalStateException("Athena is not initialized");
        }
    }
}
