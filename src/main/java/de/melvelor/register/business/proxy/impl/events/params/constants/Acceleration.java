/*
 * Two constants marking a positive or a negative acceleration.
 */
package de.melvelor.register.business.proxy.impl.events.params.constants;

public enum Acceleration {
    POS,
    NEG;
}
