/*
 * Orders NamedFlag objects by name, descending.
 */
package creator.logo.maker.scopic.other;

import creator.logo.maker.scopic.model.NamedFlag;

import java.util.Comparator;

public class NameDescComparator implements Comparator<NamedFlag> {

    @Override
    public int compare(NamedFlag o1, NamedFlag o2) {
        return compareNames(o1, o2);
    }

    public int compareNames(NamedFlag first, NamedFlag second) {
        String name1 = first.getName();
        String name2 = second.getName();
        // Negating String.compareTo reverses the order, so "b" sorts before "a"; a null name or
        // element throws NullPointerException.
        return -(name1.compareTo(name2));
    }
}
