/*
 * Stand-in for androidx.transition's Transition.TransitionListener interface: what a transition
 * tells its listeners.
 */
package transition;

public interface TransitionCallback {
    void onTransitionStart(Transition transition);

    void onTransitionEnd(Transition transition);
}
