/*
 * Orders StringQuintet objects by their text1 field using the supplied comparator; any other
 * object type throws ClassCastException.
 */
package app.ui2;

import java.util.Comparator;

public final class KeyComparator<T> implements Comparator {
	public final Comparator delegate;

	public KeyComparator(Comparator delegate) {
		this.delegate = delegate;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		String key1 = ((StringQuintet) o1).text1;
		String key2 = ((StringQuintet) o2).text1;
		return delegate.compare(key1, key2);
	}
}
