/*
 * Lets an object be asked to enable its cape on the next tick.
 */
package dev.solrarix.custom_capes;

public interface ICapeEnabler {

    void epcc$enableCapeNextTick();

}
