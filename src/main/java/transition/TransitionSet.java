/*
 * Groups child transitions so they behave as one. Settings such as duration, interpolator,
 * targets, pause and resume are pushed down to every child, and value capture lets each accepting
 * child record into the shared TransitionValues. runAnimators either starts all children at once
 * or chains them so each starts when the previous one ends, as chosen by setOrdering. A shared
 * ChildListener turns the children's events into a single start and end for the set, tracked by
 * started and childCount, while flags records which settings must be copied to children added
 * later.
 */
package transition;

import android.animation.TimeInterpolator;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public class TransitionSet extends Transition {
    /**
     * Children in insertion order, which is also the play order when ordering is sequential.
     */
    private ArrayList transitions = new ArrayList();
    private boolean playTogether = true;
    /**
     * Guards the set's start so it fires only on the first child start of a run.
     */
    boolean started = false;
    /**
     * Children not yet ended in the current run; set by addChildListeners and decremented by
     * ChildListener.
     */
    int childCount;
    /**
     * Bits 1, 2, 4 and 8 record that an interpolator, propagation, path motion or epicenter
     * callback was set on the set.
     */
    private int flags = 0;

    public TransitionSet() {
    }

    /**
     * The child takes the set's duration only when that is non-negative, plus each flagged
     * setting, so a child added after setInterpolator gets the same interpolator. The child's
     * parent then points to this set.
     */
    public TransitionSet addTransition(Transition transition) {
        this.transitions.add(transition);
        transition.parent = this;
        if (this.duration >= 0L) {
            transition.setDuration(this.duration);
        }

        if ((this.flags & 1) != 0) {
            transition.setInterpolator(this.getInterpolator());
        }

        if ((this.flags & 2) != 0) {
            transition.setPropagation(this.getPropagation());
        }

        if ((this.flags & 4) != 0) {
            transition.setPathMotion(this.getPathMotion());
        }

        if ((this.flags & 8) != 0) {
            transition.setEpicenterCallback(this.getEpicenterCallback());
        }

        return this;
    }

    public int getTransitionCount() {
        return this.transitions.size();
    }

    /**
     * An out-of-range index returns null instead of throwing.
     */
    public Transition getTransitionAt(int index) {
        return index >= 0 && index < this.transitions.size() ? (Transition)this.transitions.get(index) : null;
    }

    /**
     * super stores the value first, and children are updated only when the stored duration is
     * non-negative.
     */
    public TransitionSet setDuration(long duration) {
        super.setDuration(duration);
        if (this.duration >= 0L) {
            int numTransitions = this.transitions.size();

            for(int i = 0; i < numTransitions; ++i) {
                ((Transition)this.transitions.get(i)).setDuration(duration);
            }
        }

        return this;
    }

    public TransitionSet setStartDelay(long startDelay) {
        return (TransitionSet)super.setStartDelay(startDelay);
    }

    /**
     * The flag is set before the children are updated, so children added later inherit the
     * interpolator; the set's own value is stored last through super.
     */
    public TransitionSet setInterpolator(TimeInterpolator interpolator) {
        this.flags |= 1;
        if (this.transitions != null) {
            int numTransitions = this.transitions.size();

            for(int i = 0; i < numTransitions; ++i) {
                ((Transition)this.transitions.get(i)).setInterpolator(interpolator);
            }
        }

        return (TransitionSet)super.setInterpolator(interpolator);
    }

    public TransitionSet addListener(TransitionListener listener) {
        return (TransitionSet)super.addListener(listener);
    }

    public TransitionSet removeListener(TransitionListener listener) {
        return (TransitionSet)super.removeListener(listener);
    }

    /**
     * Targets change on the children and on the set, since capture needs both the set and the
     * child to accept a view.
     */
    public TransitionSet removeTarget(View target) {
        for(int i = 0; i < this.transitions.size(); ++i) {
            ((Transition)this.transitions.get(i)).removeTarget(target);
        }

        return (TransitionSet)super.removeTarget(target);
    }

    public void setPathMotion(PathMotion pathMotion) {
        super.setPathMotion(pathMotion);
        this.flags |= 4;

        for(int i = 0; i < this.transitions.size(); ++i) {
            ((Transition)this.transitions.get(i)).setPathMotion(pathMotion);
        }

    }

    public TransitionSet addTarget(View target) {
        for(int i = 0; i < this.transitions.size(); ++i) {
            ((Transition)this.transitions.get(i)).addTarget(target);
        }

        return (TransitionSet)super.addTarget(target);
    }

    public void setPropagation(TransitionPropagation transitionPropagation) {
        super.setPropagation(transitionPropagation);
        this.flags |= 2;
        int numTransitions = this.transitions.size();

        for(int i = 0; i < numTransitions; ++i) {
            ((Transition)this.transitions.get(i)).setPropagation(transitionPropagation);
        }

    }

    void captureIdValues(TransitionValues transitionValues) {
        super.captureIdValues(transitionValues);
        int numTransitions = this.transitions.size();

        for(int i = 0; i < numTransitions; ++i) {
            ((Transition)this.transitions.get(i)).captureIdValues(transitionValues);
        }

    }

    /**
     * Capture runs only if the set accepts the view; each child that also accepts it writes into
     * the same TransitionValues and is appended to its targets, so one view can list several
     * children.
     */
    public void captureStartValues(final TransitionValues transitionValues) {
        if (this.isValidTarget(transitionValues.view)) {
            Iterator iterator = this.transitions.iterator();

            while(iterator.hasNext()) {
                Transition childTransition = (Transition)iterator.next();
                if (childTransition.isValidTarget(transitionValues.view)) {
                    childTransition.captureStartValues(transitionValues);
                    transitionValues.targets.add(childTransition);
                }
            }
        }

    }

    /**
     * Uses the same two-level filtering as start capture, for the end state.
     */
    public void captureEndValues(final TransitionValues transitionValues) {
        if (this.isValidTarget(transitionValues.view)) {
            Iterator iterator = this.transitions.iterator();

            while(iterator.hasNext()) {
                Transition childTransition = (Transition)iterator.next();
                if (childTransition.isValidTarget(transitionValues.view)) {
                    childTransition.captureEndValues(transitionValues);
                    transitionValues.targets.add(childTransition);
                }
            }
        }

    }

    public void pause(View sceneRoot) {
        super.pause(sceneRoot);
        int numTransitions = this.transitions.size();

        for(int i = 0; i < numTransitions; ++i) {
            ((Transition)this.transitions.get(i)).pause(sceneRoot);
        }

    }

    public void resume(View sceneRoot) {
        super.resume(sceneRoot);
        int numTransitions = this.transitions.size();

        for(int i = 0; i < numTransitions; ++i) {
            ((Transition)this.transitions.get(i)).resume(sceneRoot);
        }

    }

    protected void runAnimators() {
        // An empty set still calls start then end, so listeners see a complete run.
        if (this.transitions.isEmpty()) {
            this.start();
            this.end();
        } else {
            // Listeners are attached before any child runs, so the first start and every end are
            // counted.
            this.addChildListeners();
            if (!this.playTogether) {
                // Sequential: each child gets a one-shot listener that runs the next child when it
                // ends, so with A, B, C, A's end runs B and B's end runs C; only the first child
                // is started here.
                for(int i = 1; i < this.transitions.size(); ++i) {
                    Transition previousTransition = (Transition)this.transitions.get(i - 1);
                    final Transition nextTransition = (Transition)this.transitions.get(i);
                    previousTransition.addListener(new TransitionListenerAdapter() {
                        public void onTransitionEnd(Transition transition) {
                            nextTransition.runAnimators();
                            transition.removeListener(this);
                        }
                    });
                }

                Transition firstTransition = (Transition)this.transitions.get(0);
                if (firstTransition != null) {
                    firstTransition.runAnimators();
                }
            } else {
                // Together: every child starts now, and the set ends when the last one finishes.
                Iterator iterator = this.transitions.iterator();

                while(iterator.hasNext()) {
                    Transition child = (Transition)iterator.next();
                    child.runAnimators();
                }
            }
        }

    }

    /**
     * 0 plays children together and 1 plays them one after another; any other value throws
     * AndroidRuntimeException.
     */
    public TransitionSet setOrdering(int ordering) {
        switch(ordering) {
            case 0:
                this.playTogether = true;
                return this;
            case 1:
                this.playTogether = false;
                return this;
            default:
                throw new AndroidRuntimeException("Invalid parameter for TransitionSet ordering: " + ordering);
        }
    }

    /**
     * One listener instance is shared by all children, and childCount is reset to the child count
     * on each run.
     */
    private void addChildListeners() {
        TransitionSet.ChildListener childListener = new TransitionSet.ChildListener(this);
        Iterator iterator = this.transitions.iterator();

        while(iterator.hasNext()) {
            Transition child = (Transition)iterator.next();
            child.addListener(childListener);
        }

        this.childCount = this.transitions.size();
    }

    /**
     * The set's start delay is added to every child's when playing together, but only to the first
     * child when sequential, since later children start from the previous child's end. A set delay
     * of 100 and a child delay of 50 give the child 150; a child with no delay gets 100.
     */
    protected void createAnimators(ViewGroup sceneRoot, TransitionValuesMaps startValues, TransitionValuesMaps endValues, ArrayList startValuesList, ArrayList endValuesList) {
        long startDelay = this.getStartDelay();
        int numTransitions = this.transitions.size();

        for(int i = 0; i < numTransitions; ++i) {
            Transition childTransition = (Transition)this.transitions.get(i);
            if (startDelay > 0L && (this.playTogether || i == 0)) {
                long childStartDelay = childTransition.getStartDelay();
                if (childStartDelay > 0L) {
                    childTransition.setStartDelay(startDelay + childStartDelay);
                } else {
                    childTransition.setStartDelay(startDelay);
                }
            }

            childTransition.createAnimators(sceneRoot, startValues, endValues, startValuesList, endValuesList);
        }

    }

    /**
     * super.clone copies the field reference, so the clone gets a new list. Its cloned children
     * are added through addTransition, which points their parent at the clone and reapplies the
     * flagged settings.
     */
    public Transition clone() {
        TransitionSet clone = (TransitionSet)super.clone();
        clone.transitions = new ArrayList();
        int numTransitions = this.transitions.size();

        for(int i = 0; i < numTransitions; ++i) {
            clone.addTransition(((Transition)this.transitions.get(i)).clone());
        }

        return clone;
    }

    /**
     * Each child is printed on its own line, indented two spaces more than the set.
     */
    String toStringIndent(String indent) {
        String result = super.toStringIndent(indent);

        for(int i = 0; i < this.transitions.size(); ++i) {
            result = result + "\n" + ((Transition)this.transitions.get(i)).toStringIndent(indent + "  ");
        }

        return result;
    }

    /**
     * Sets flag 8 so children added later also get this callback.
     */
    public void setEpicenterCallback(Transition.EpicenterCallback epicenterCallback) {
        super.setEpicenterCallback(epicenterCallback);
        this.flags |= 8;
        int numTransitions = this.transitions.size();

        for(int i = 0; i < numTransitions; ++i) {
            ((Transition)this.transitions.get(i)).setEpicenterCallback(epicenterCallback);
        }

    }

    /**
     * Turns the children's events into the set's own: the first child start fires the set's start
     * once, guarded by started, and the set ends when childCount reaches zero.
     */
    static class ChildListener extends TransitionListenerAdapter {
        TransitionSet transitionSet;

        ChildListener(TransitionSet transitionSet) {
            this.transitionSet = transitionSet;
        }

        public void onTransitionStart(Transition transition) {
            if (!this.transitionSet.started) {
                this.transitionSet.start();
                this.transitionSet.started = true;
            }

        }

        /**
         * Removes itself after each end, because every run adds a new listener and a leftover one
         * would decrement childCount again.
         */
        public void onTransitionEnd(Transition transition) {
            --this.transitionSet.childCount;
            if (this.transitionSet.childCount == 0) {
                this.transitionSet.started = false;
                this.transitionSet.end();
            }

            transition.removeListener(this);
        }
    }
}
