/*
 * Stand-in for androidx.transition's TransitionListenerAdapter: a Transition.TransitionListener
 * that does nothing, for listeners that override only what they need.
 */
package transition;

/**
 * Lacks androidx's empty cancel, pause and resume callbacks.
 */
public class TransitionListenerAdapter implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }
}
