/*
 * Stand-in for androidx.transition's PathMotion, which a Transition keeps and a TransitionSet
 * hands to its children; no member of it is called.
 */
package transition;

/**
 * Lacks the abstract getPath method that androidx's PathMotion declares.
 */
public abstract class PathMotion {
}
