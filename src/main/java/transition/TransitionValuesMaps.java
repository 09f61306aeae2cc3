package transition;

import android.util.SparseArray;

import collection.ArrayMap;
import collection.LongSparseArray;

class TransitionValuesMaps {
    final ArrayMap viewValues = new ArrayMap();
    final SparseArray idValues = new SparseArray();
    final LongSparseArray itemIdValues = new LongSparseArray();
    final ArrayMap nameValues = new ArrayMap();

    TransitionValuesMaps() {
    }
}
