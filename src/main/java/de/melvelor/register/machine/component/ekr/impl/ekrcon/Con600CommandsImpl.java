/*
 * Holds the seven command objects of one unit and hands each out as a NoParameterCommand through
 * the Con600Commands getters. The factory creates it already filled, and dispose passes disposal
 * on to every held command.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon;

import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600Commands;
import de.melvelor.register.machine.component.ekr.impl.common.commands.AutomaticCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.EdgeOneCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.EdgeThreeCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.EdgeTwoCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.ManualCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.MidwayCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.ServoCenterCommand;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

class Con600CommandsImpl implements Con600Commands {

    private final AutomaticCommand automaticCommand;
    private final ManualCommand manualCommand;
    private final ServoCenterCommand servoCenterCommand;
    private final EdgeOneCommand edgeOneCommand;
    private final EdgeTwoCommand edgeTwoCommand;
    private final EdgeThreeCommand edgeThreeCommand;
    private final MidwayCommand midwayCommand;

    /**
     * Stores each command exactly as passed, with no null checks. A null argument surfaces only
     * when its getter's result is used or when dispose reaches it.
     */
    Con600CommandsImpl(AutomaticCommand automaticCommand, ManualCommand manualCommand, ServoCenterCommand servoCenterCommand, EdgeOneCommand edgeOneCommand, EdgeTwoCommand edgeTwoCommand, EdgeThreeCommand edgeThreeCommand, MidwayCommand midwayCommand) {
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

    /**
     * The three edge getters and the midway getter return the plain edge and midway command
     * objects under the getter names the interface defines.
     */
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
     * Package-private and called from Con600EKRImpl.dispose. It disposes all seven commands in
     * declaration order. Nothing marks this object as disposed, so the getters still return the
     * same command objects afterwards.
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
