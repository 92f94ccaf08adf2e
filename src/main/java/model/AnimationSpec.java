/*
 * Pairs an enter and an exit animation resource id for a container; ExampleActivity's containers
 * pass null instead of a spec.
 */
package model;

/** Animation resource ids; -1 for none. */
public class AnimationSpec {

    public final int enterAnimation;

    public final int exitAnimation;

    public AnimationSpec(int enterAnimation, int exitAnimation) {
        this.enterAnimation = enterAnimation;
        this.exitAnimation = exitAnimation;
    }

    @Override
    public String toString() {
        return "AnimationSpec(enterAnimation=" + enterAnimation + ", exitAnimation=" + exitAnimation + ")";
    }
}
