/*
 * Stand-in for androidx.transition's ViewUtils as transition.TransitionUtils uses it: maps a
 * matrix between a view's local coordinates and the screen, through the platform's View methods.
 */
package transition;

import android.graphics.Matrix;
import android.view.View;

/**
 * Calls View's matrix methods directly, whereas androidx picks an implementation for each API
 * level.
 */
final class ViewUtils {
    private ViewUtils() {
    }

    static void transformMatrixToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    static void transformMatrixToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }
}
