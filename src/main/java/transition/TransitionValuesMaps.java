/*
 * Holds captured values indexed four ways: by view, by int key, by long key, and by name key in
 * nameValues.
 */
package transition;

import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

class TransitionValuesMaps {
    final ArrayMap viewValues = new ArrayMap();
    final SparseArray idValues = new SparseArray();
    final LongSparseArray itemIdValues = new LongSparseArray();
    final ArrayMap nameValues = new ArrayMap();

    TransitionValuesMaps() {
    }
}
