// Stand-in for the Leonids particle library: ParticleModifier, a change applied to each particle over its life.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

public interface ParticleModifier {
    /** Applies the change to a particle that has lived milliseconds. */
    void apply(Particle particle, long milliseconds);
}
