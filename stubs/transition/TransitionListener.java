/*
 * Stand-in for androidx.transition's TransitionListenerAdapter: a TransitionCallback that does
 * nothing, for listeners that override only what they need.
 */
package transition;

public class TransitionListener implements TransitionCallback {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }
}
