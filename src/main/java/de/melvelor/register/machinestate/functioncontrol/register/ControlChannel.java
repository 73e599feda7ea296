/*
 * Declares one control channel: its command set plus three Listenable sources, for process data,
 * channel events and an integer tuning factor, that callers can observe for changes.
 */
package de.melvelor.register.machinestate.functioncontrol.register;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machinestate.functioncontrol.register.commands.ChannelCommands;
import de.melvelor.register.machinestate.functioncontrol.register.feedback.ChannelEvent;
import de.melvelor.register.machinestate.functioncontrol.register.feedback.ChannelProcessData;

public interface ControlChannel {

    ChannelCommands getCommands();

    Listenable<ChannelProcessData> getChannelProcessDataListenable();

    Listenable<ChannelEvent> getChannelEventListenable();
    
    Listenable<Integer> getControlTuningFactorListenable();
}
