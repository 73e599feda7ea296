/*
 * Package-private holder for the seven command objects of one EKR, built in EKRPlugin.start. Each
 * getter returns its stored instance typed as NoParameterCommand, so callers see only the
 * interface. The edge getters carry "Active" and the midway getter carries "Controlling" in their
 * names, although the fields they return do not. dispose forwards to every command and is reached
 * through EKRImpl.dispose.
 */
package de.melvelor.register.machine.component.ekr.impl;

import de.melvelor.register.machine.component.ekr.api.Commands;
import de.melvelor.register.machine.component.ekr.impl.commands.AutomaticCommand;
import de.melvelor.register.machine.component.ekr.impl.commands.EdgeOneCommand;
import de.melvelor.register.machine.component.ekr.impl.commands.EdgeThreeCommand;
import de.melvelor.register.machine.component.ekr.impl.commands.EdgeTwoCommand;
import de.melvelor.register.machine.component.ekr.impl.commands.ManualCommand;
import de.melvelor.register.machine.component.ekr.impl.commands.MidwayCommand;
import de.melvelor.register.machine.component.ekr.impl.commands.ServoCenterCommand;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

class CommandsImpl implements Commands {

	private final AutomaticCommand automaticCommand;
	private final ManualCommand manualCommand;
	private final ServoCenterCommand servoCenterCommand;
	private final EdgeOneCommand edgeOneCommand;
	private final EdgeTwoCommand edgeTwoCommand;
	private final EdgeThreeCommand edgeThreeCommand;
	private final MidwayCommand midwayCommand;

	/**
	 * Stores references only. All seven commands share the EKR's connectivity, and none of them is
	 * checked for null.
	 */
	CommandsImpl(AutomaticCommand automaticCommand, ManualCommand manualCommand, ServoCenterCommand servoCenterCommand,
			EdgeOneCommand edgeOneCommand, EdgeTwoCommand edgeTwoCommand, EdgeThreeCommand edgeThreeCommand,
			MidwayCommand midwayCommand) {
		this.automaticCommand = automaticCommand;
		this.manualCommand = manualCommand;
		this.servoCenterCommand = servoCenterCommand;
		this.edgeOneCommand = edgeOneCommand;
		this.edgeTwoCommand = edgeTwoCommand;
		this.edgeThreeCommand = edgeThreeCommand;
		this.midwayCommand = midwayCommand;
	}

	@Override
	public NoParameterCommand getAutomaticCommand() {
		return automaticCommand;
	}

	@Override
	public NoParameterCommand getManualCommand() {
		return manualCommand;
	}

	@Override
	public NoParameterCommand getServoCenterCommand() {
		return servoCenterCommand;
	}

	@Override
	public NoParameterCommand getEdgeOneActiveCommand() {
		return edgeOneCommand;
	}

	@Override
	public NoParameterCommand getEdgeTwoActiveCommand() {
		return edgeTwoCommand;
	}

	@Override
	public NoParameterCommand getEdgeThreeActiveCommand() {
		return edgeThreeCommand;
	}

	@Override
	public NoParameterCommand getMidwayControllingCommand() {
		return midwayCommand;
	}

	/**
	 * Reached from EKRManager.shutdown via EKRImpl.dispose before the enabled check there, so the
	 * commands of unsupported EKRs are disposed too; the order follows the constructor arguments.
	 */
	void dispose() {
		automaticCommand.dispose();
		manualCommand.dispose();
		servoCenterCommand.dispose();
		edgeOneCommand.dispose();
		edgeTwoCommand.dispose();
		edgeThreeCommand.dispose();
		midwayCommand.dispose();
	}
}
