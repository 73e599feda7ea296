/*
 * Holds one command for each measurand selection mode: an automatic command, built with both the
 * automatic and the by-reference-channel constants, and a fixed and a sequential same-mode
 * command. All three share the state model, the write service and the executor. parametrize
 * chooses the preferred default and passes each command its enabled flag plus the length and side
 * channel activity. Registration with the state model is forwarded to all three commands.
 * getDefault returns the preferred command if it is enabled; otherwise it returns the first
 * enabled one in the order automatic, sequential, fixed, and if none is enabled it returns a
 * command that does nothing.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.loosecoupling.property.util.PropertyReader;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.constants.MeasurandSelectionConstants;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.commands.MeasurandSelectionCommands;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;

import java.util.concurrent.ExecutorService;

/**
 * Hier existiert für je Umschaltmodus ein Command. Beim Parametrieren der automatischen Umschaltung muss beachtet werden,
 * ob ndere Kanäle über den Seiten- oder Längenkanal geregelt werden.
 * 
 *
 */
public class MeasurandSelectionCommandsImpl implements MeasurandSelectionCommands{
	
	// Variablen

	private final MeasurandSelectionAutomaticallyCmd cmdAutomatically;
	
	private final MeasurandSelectionAllChannelsSameModeCmd cmdFix;
	
	private final MeasurandSelectionAllChannelsSameModeCmd cmdSequential;
	
	/**
	 * Last fallback from getDefault when none of the three commands is enabled.
	 */
	private final NoParameterCommand cmdDoNothing = new DoNothing();
	
	/**
	 * Stays null until parametrize runs, and also after it for any mode other than the three
	 * handled ones.
	 */
	private NoParameterCommand cmdDefault;
	
	// ---------------------------------------------------------------------------------------------
	// Klassen
	
	private class DoNothing implements NoParameterCommand {
		
		// Variablen
		
		// EnabledSupported-Property
		
		private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(DoNothing.class.getSimpleName());
		
		// ----------------------------------------------------------------------------------------
		// Konstruktoren
		
		private DoNothing() {
			// Marked enabled at construction, so every command that getDefault hands out reports
			// ENABLED.
			this.enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.ENABLED);
		}
		
		// ----------------------------------------------------------------------------------------
		// NoParameterCommand-Implementierung
		
		@Override
		public void execute() throws MachineException {
			// nichts tun
		}
		
		// ----------------------------------------------------------------------------------------
		// Listenable-Implementierung
		
		@Override
		public Listenable<EnabledSupported> getEnabledSupportedListenable() {
			return this.enabledSupportedPropertyManager.getListenable();
		}
	}
	
	// ---------------------------------------------------------------------------------------------
	// Konstruktoren
	
	public MeasurandSelectionCommandsImpl(int controlUnitIndex, WriteService writeService,
			MeasurandSelectionStateModel measurandSelectionModel,
			MeasurandSelectionConstants measurandSelectionConstants,
			ExecutorService commandsExecutorService){
		
		// Command für automatisches Umschalten erzeugen:
		this.cmdAutomatically = new MeasurandSelectionAutomaticallyCmd(controlUnitIndex, measurandSelectionModel, writeService,
				measurandSelectionConstants.getAutomatically(), measurandSelectionConstants.getByReferenceChannel(), commandsExecutorService);
		
		// Commands für "alle Kanäle auf festen Messwert" und "alle Kanäle sequentiell umschalten":
		this.cmdFix = new MeasurandSelectionAllChannelsSameModeCmd(controlUnitIndex, measurandSelectionModel, writeService,
				measurandSelectionConstants.getFix(), commandsExecutorService);
		this.cmdSequential = new MeasurandSelectionAllChannelsSameModeCmd(controlUnitIndex, measurandSelectionModel, writeService,
				measurandSelectionConstants.getSequential(), commandsExecutorService);
	}
	
	// ---------------------------------------------------------------------------------------------
	// Verhalten
	
	public void registerToMeasurandSelectionStateModel(){
		// Forwarded to all three commands, so each one receives the model's change notifications.
		this.cmdAutomatically.registerToMeasurandSelectionStateModel();
		this.cmdFix.registerToMeasurandSelectionStateModel();
		this.cmdSequential.registerToMeasurandSelectionStateModel();
	}
	
	public void unregisterFromMeasurandSelectionStateModel(){
		this.cmdAutomatically.unregisterFromMeasurandSelectionStateModel();
		this.cmdFix.unregisterFromMeasurandSelectionStateModel();
		this.cmdSequential.unregisterFromMeasurandSelectionStateModel();
	}
	
	public void parametrize(MeasurandSelectionMode defaultMeasurandSelection,
			boolean isAutomaticallyEnabled, boolean isFixEnabled, boolean isSequentialEnabled,
			boolean isLengthChannelActive, boolean isSideChannelActive){
		
		// Default wählen
		switch (defaultMeasurandSelection) {
			case AUTOMATICALLY:
				this.cmdDefault = this.cmdAutomatically;
				break;
				
			case FIX:
				this.cmdDefault = this.cmdFix;
				break;
				
			case SEQUENTIAL:
				this.cmdDefault = this.cmdSequential;
				break;

			// With no preference, getDefault always goes through the fallback chain.
			default:
				this.cmdDefault = null;
		}
		
		// Parametrieren
		this.cmdAutomatically.setParameters(isAutomaticallyEnabled, isLengthChannelActive, isSideChannelActive);
		// Every command receives the same length and side activity; only the enabled flag differs.
		this.cmdFix.setParameters(isFixEnabled, isLengthChannelActive, isSideChannelActive);
		this.cmdSequential.setParameters(isSequentialEnabled, isLengthChannelActive, isSideChannelActive);
	}
	
	// ---------------------------------------------------------------------------------------------
	// MeasurandSelectionCommands-Implementierung
	
	@Override
	public NoParameterCommand getAutomatically() {
		return this.cmdAutomatically;
	}
	
	@Override
	public NoParameterCommand getFix() {
		return this.cmdFix;
	}
	
	@Override
	public NoParameterCommand getSequential() {
		return this.cmdSequential;
	}
	
	@Override
	public NoParameterCommand getDefault() {
		
		// Reads the current value of each command's EnabledSupported property.
		PropertyReader<EnabledSupported> enabledSupportedReader = new PropertyReader<EnabledSupported>();
		
		// Wenn kein Default gesetzt ist oder dieser nicht enabled ist, alternative Commands prüfen:
		if (!(this.cmdDefault != null
				&& enabledSupportedReader.read(this.cmdDefault.getEnabledSupportedListenable()).equals(EnabledSupported.ENABLED))){
			// The fallback order is automatic, then sequential, then fixed. Example: default FIX
			// is disabled, automatic is disabled and sequential is enabled, so the sequential
			// command is returned.
			if (enabledSupportedReader.read(this.getAutomatically().getEnabledSupportedListenable()).equals(EnabledSupported.ENABLED)){
				return this.getAutomatically();
			} else if (enabledSupportedReader.read(this.getSequential().getEnabledSupportedListenable()).equals(EnabledSupported.ENABLED)){
				return this.getSequential();
			} else if (enabledSupportedReader.read(this.getFix().getEnabledSupportedListenable()).equals(EnabledSupported.ENABLED)){
				return this.getFix();
			} else{
				return this.cmdDoNothing;
			}
		} else{
			return this.cmdDefault;
		}
	}
}
