package support;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Stands in for the visited-object set of the maker's JSON library (not served by any registry):
 * the objects on the path from the root to the current value, compared by identity; each level
 * adds to a child set that sees its parents' objects.
 */
public class VisitedSet {
    private final VisitedSet parent;
    private final Set<Object> objects = Collections.newSetFromMap(new IdentityHashMap<>());

    public VisitedSet(VisitedSet parent) {
        this.parent = parent;
    }

    public VisitedSet getParent() {
        return parent;
    }

    public void add(Object obj) {
        objects.add(obj);
    }

    public boolean contains(Object obj) {
        return objects.contains(obj) || (parent != null && parent.contains(obj));
    }
}
