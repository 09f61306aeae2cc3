/*
 * Holds one view's captured property values, plus in targets the transitions that captured into
 * it. Equality compares view identity and the values map. hashCode calls view.hashCode, so view
 * must be set first. toString prints each entry on its own line and casts each key, so keys must
 * be Strings.
 */
package transition;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TransitionValues {
    public View view;
    public final Map values = new HashMap();
    final ArrayList targets = new ArrayList();

    public boolean equals(Object other) {
        if (!(other instanceof TransitionValues)) {
            return false;
        } else {
            TransitionValues t = (TransitionValues)other;
            return this.view == t.view && this.values.equals(t.values);
        }
    }

    public int hashCode() {
        int result = this.view.hashCode();
        result = 31 * result + this.values.hashCode();
        return result;
    }

    public String toString() {
        String returnValue = "TransitionValues@" + Integer.toHexString(this.hashCode()) + ":\n";
        returnValue = returnValue + "    view = " + this.view + "\n";
        returnValue = returnValue + "    values:";

        String sKey;
        for(Iterator keyIterator = this.values.keySet().iterator(); keyIterator.hasNext(); returnValue = returnValue + "    " + sKey + ": " + this.values.get(sKey) + "\n") {
            sKey = (String)keyIterator.next();
        }

        return returnValue;
    }

    public TransitionValues() {
    }
}
