// Stand-in for support-dynamic-animation's spring (library not served): stiffness and damping ratio of a unit-mass spring.
package android.support.animation;

public final class SpringForce {

    public static final float STIFFNESS_MEDIUM = 1500f;
    public static final float STIFFNESS_LOW = 200f;
    public static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;
    public static final float DAMPING_RATIO_NO_BOUNCY = 1f;

    float stiffness = STIFFNESS_MEDIUM;
    float dampingRatio = DAMPING_RATIO_MEDIUM_BOUNCY;

    /** Stiffness setter with its constant argument folded away: a low stiffness. */
    public SpringForce a() {
        stiffness = STIFFNESS_LOW;
        return this;
    }

    /** Damping ratio setter with its constant argument folded away: no bounce. */
    public SpringForce b() {
        dampingRatio = DAMPING_RATIO_NO_BOUNCY;
        return this;
    }

    /** Share of the way from start to rest after t seconds. */
    float position(double t) {
        double omega = Math.sqrt(stiffness);
        double zeta = dampingRatio;
        if (zeta < 1) {
            double damped = omega * Math.sqrt(1 - zeta * zeta);
            return (float) (1 - Math.exp(-zeta * omega * t)
                    * (Math.cos(damped * t) + zeta * omega / damped * Math.sin(damped * t)));
        }
        if (zeta == 1) {
            return (float) (1 - Math.exp(-omega * t) * (1 + omega * t));
        }
        double root = omega * Math.sqrt(zeta * zeta - 1);
        double r1 = -zeta * omega + root;
        double r2 = -zeta * omega - root;
        return (float) (1 - (r2 * Math.exp(r1 * t) - r1 * Math.exp(r2 * t)) / (r2 - r1));
    }

    /** Seconds until the spring stays within 0.1 % of its rest position. */
    float settleTime() {
        double omega = Math.sqrt(stiffness);
        double decay = dampingRatio <= 1 ? dampingRatio * omega
                : omega * (dampingRatio - Math.sqrt(dampingRatio * dampingRatio - 1));
        return (float) (Math.log(1000) / decay * (dampingRatio == 1 ? 1.5 : 1));
    }
}
