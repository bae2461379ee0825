package support;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the property path of the maker's JSON library (not served by any registry): the
 * names from the root value down to the one being written, printed as "[a.b.c]".
 */
public class PathStack {
    private final List<String> names = new ArrayList<>();

    public void push(String name) {
        names.add(name);
    }

    public String pop() {
        return names.isEmpty() ? null : names.remove(names.size() - 1);
    }

    public int length() {
        return names.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(names.get(i));
        }
        return sb.append(']').toString();
    }
}
