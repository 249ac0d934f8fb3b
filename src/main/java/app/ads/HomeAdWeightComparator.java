/*
 * Compares AdSource weights with the arguments swapped, so weight 9 sorts before 5; other element
 * types throw ClassCastException.
 */
package app.ads;

import com.velsavan.master.net.model.AdSource;

import java.util.Comparator;

// orders ad sources by descending weight
public final class HomeAdWeightComparator<T> implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        return Integer.compare(((AdSource) o2).getWeight(), ((AdSource) o1).getWeight());
    }
}
