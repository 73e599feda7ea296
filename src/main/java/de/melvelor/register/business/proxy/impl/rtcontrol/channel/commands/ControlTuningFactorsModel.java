/*
 * Exposes a range for control tuning factors as minimum, maximum and step size.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

public interface ControlTuningFactorsModel {

    int getMin();

    int getMax();

    int getStepSize();
}
