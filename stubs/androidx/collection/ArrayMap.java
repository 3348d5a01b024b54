// Stand-in for androidx.collection's ArrayMap: a plain HashMap (android.util.ArrayMap is final).
package androidx.collection;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {
}
