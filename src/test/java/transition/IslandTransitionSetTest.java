/*
 * Tests TransitionSet: how added children are ordered and configured, and how ordering 1 and
 * ordering 0 chain the children's start and end events. Step is a child transition that fires
 * start when the set runs it and fires end only when the test calls end, so each test steps
 * through the run by hand. Every transition gets a recorder listener that appends "name start" or
 * "name end" to the shared events list. The tests compare that list, in order, after each step.
 */
package transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.util.AndroidRuntimeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IslandTransitionSetTest {
    /**
     * Every recorder in a test fills this list. JUnit makes a new test instance for each test, so
     * each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private TransitionListenerAdapter recorder(final String name) {
        return new TransitionListenerAdapter() {
            public void onTransitionStart(Transition transition) {
                events.add(name + " start");
            }

            public void onTransitionEnd(Transition transition) {
                events.add(name + " end");
            }
        };
    }

    /** A child that starts when run and ends when the test says. */
    private class Step extends Transition {
        /**
         * runAnimators below only calls start, so a Step stays running until the test calls end on
         * it; the capture methods record no values.
         */
        Step(String name) {
            addListener(recorder(name));
        }

        public void captureStartValues(TransitionValues values) {
        }

        public void captureEndValues(TransitionValues values) {
        }

        protected void runAnimators() {
            start();
        }
    }

    @Test
    public void addedChildrenKeepTheirOrderAndGetTheSetsSettings() {
        TransitionSet set = new TransitionSet();
        TransitionPropagation propagation = new TransitionPropagation() {};
        set.setDuration(300);
        set.setPropagation(propagation);
        Step a = new Step("a");
        Step b = new Step("b");
        set.addTransition(a).addTransition(b);

        assertEquals(2, set.getTransitionCount());
        assertSame(a, set.getTransitionAt(0));
        assertSame(b, set.getTransitionAt(1));
        // An index past the last child yields null rather than an exception.
        assertNull(set.getTransitionAt(2));
        // addTransition links the child to the set and passes on the duration and propagation that
        // were set beforehand.
        assertSame(set, b.parent);
        assertEquals(300, b.getDuration());
        assertSame(propagation, b.getPropagation());
    }

    @Test
    public void sequentialOrderingRunsEachChildAfterThePreviousEnds() {
        Step a = new Step("a");
        Step b = new Step("b");
        // Ordering 1 is the sequential mode that this test checks.
        TransitionSet set = new TransitionSet().setOrdering(1).addTransition(a).addTransition(b);
        set.addListener(recorder("set"));

        set.runAnimators();
        // The set starts a before its own listener hears start, so "a start" comes first; b waits
        // for a to end.
        assertEquals(Arrays.asList("a start", "set start"), events);
        a.end();
        // Ending a is what starts b.
        assertEquals(Arrays.asList("a start", "set start", "a end", "b start"), events);
        b.end();
        // The set ends only once its last child has ended.
        assertEquals(Arrays.asList("a start", "set start", "a end", "b start", "b end", "set end"), events);
    }

    @Test
    public void togetherOrderingRunsAllChildrenAndEndsAfterTheLast() {
        Step a = new Step("a");
        Step b = new Step("b");
        // Ordering 0 starts all the children at once.
        TransitionSet set = new TransitionSet().setOrdering(0).addTransition(a).addTransition(b);
        set.addListener(recorder("set"));

        set.runAnimators();
        // Here b starts right after the set's start, without waiting for a.
        assertEquals(Arrays.asList("a start", "set start", "b start"), events);
        b.end();
        // The children end in the reverse of their start order; the set still ends only after the
        // last of them.
        a.end();
        assertEquals(Arrays.asList("a start", "set start", "b start", "b end", "a end", "set end"), events);
    }

    @Test(expected = AndroidRuntimeException.class)
    public void unknownOrderingIsRejected() {
        // Only 0 and 1 are accepted; 2 makes setOrdering throw AndroidRuntimeException.
        new TransitionSet().setOrdering(2);
    }
}
