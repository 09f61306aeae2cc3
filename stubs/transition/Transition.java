/*
 * Stand-in for androidx.transition's Transition, the base that transition.TransitionSet extends.
 * It keeps what it is given (duration, start delay, interpolator, propagation, path motion,
 * epicenter callback, target views, listeners) and tells its listeners (TransitionListener) when
 * it starts and ends. The base has no animators of its own: runAnimators starts and ends it at
 * once.
 */
package transition;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Base transition that keeps its settings, targets and listeners and tells listeners when it
 * starts and ends; unlike androidx, start and end tell listeners on every call rather than only on
 * the first start and the last end.
 */
public abstract class Transition implements Cloneable {
    TransitionSet parent;
    long duration = -1L;
    private long startDelay = -1L;
    private TimeInterpolator interpolator;
    private TransitionPropagation propagation;
    private PathMotion pathMotion;
    private EpicenterCallback epicenterCallback;
    private ArrayList<View> targets = new ArrayList<>();
    private ArrayList<TransitionListener> listeners = new ArrayList<>();

    public Transition setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public Transition setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public Transition setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public void setPropagation(TransitionPropagation propagation) {
        this.propagation = propagation;
    }

    public TransitionPropagation getPropagation() {
        return propagation;
    }

    /**
     * A null path motion stays null here, whereas androidx falls back to a straight-path motion.
     */
    public void setPathMotion(PathMotion pathMotion) {
        this.pathMotion = pathMotion;
    }

    public PathMotion getPathMotion() {
        return pathMotion;
    }

    public void setEpicenterCallback(EpicenterCallback epicenterCallback) {
        this.epicenterCallback = epicenterCallback;
    }

    public EpicenterCallback getEpicenterCallback() {
        return epicenterCallback;
    }

    public Transition addListener(TransitionListener listener) {
        listeners.add(listener);
        return this;
    }

    public Transition removeListener(TransitionListener listener) {
        listeners.remove(listener);
        return this;
    }

    public Transition addTarget(View target) {
        targets.add(target);
        return this;
    }

    public Transition removeTarget(View target) {
        targets.remove(target);
        return this;
    }

    /** With no targets every view is a target. */
    boolean isValidTarget(View view) {
        // Only added views count here; androidx also checks target ids, names, types and
        // exclusions.
        return targets.isEmpty() || targets.contains(view);
    }

    /** The base captures no values of its own. */
    void captureIdValues(TransitionValues transitionValues) {
    }

    public abstract void captureStartValues(TransitionValues transitionValues);

    public abstract void captureEndValues(TransitionValues transitionValues);

    /** The base creates no animators. */
    protected void createAnimators(ViewGroup sceneRoot, TransitionValuesMaps startValues,
                                   TransitionValuesMaps endValues, ArrayList startValuesList,
                                   ArrayList endValuesList) {
    }

    /** With no animators of its own the transition starts and ends at once. */
    protected void runAnimators() {
        start();
        end();
    }

    /** The base runs no animators, so there is nothing to pause. */
    public void pause(View sceneRoot) {
    }

    public void resume(View sceneRoot) {
    }

    protected void start() {
        // A copy: listeners may remove themselves while being told.
        for (TransitionListener listener : new ArrayList<>(listeners)) {
            listener.onTransitionStart(this);
        }
    }

    protected void end() {
        for (TransitionListener listener : new ArrayList<>(listeners)) {
            listener.onTransitionEnd(this);
        }
    }

    @Override
    public Transition clone() {
        try {
            Transition clone = (Transition) super.clone();
            clone.targets = new ArrayList<>(targets);
            clone.listeners = new ArrayList<>(listeners);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    String toStringIndent(String indent) {
        // Unlike androidx, the interpolator and targets are left out of this text.
        String result = indent + getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) + ":";
        if (duration != -1L) {
            result += " dur(" + duration + ")";
        }
        if (startDelay != -1L) {
            result += " dly(" + startDelay + ")";
        }
        return result;
    }

    @Override
    public String toString() {
        return toStringIndent("");
    }

    public abstract static class EpicenterCallback {
    }

    /** What a transition tells its listeners. */
    public interface TransitionListener {
        /**
         * Only these two callbacks exist, while androidx's listener also declares cancel, pause
         * and resume.
         */
        void onTransitionStart(Transition transition);

        void onTransitionEnd(Transition transition);
    }
}
