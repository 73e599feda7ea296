/*
 * Holds the seven command objects of one ProCom unit and hands each out through the ProComCommands
 * interface as a plain NoParameterCommand, so callers never see the concrete command types. The
 * constructor fixes every reference once in a final field, the getters return those same instances
 * on every call, and dispose releases all seven together when the owning unit is torn down.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom;

import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComCommands;
import de.melvelor.register.machine.component.ekr.impl.common.commands.AutomaticCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.EdgeOneCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.EdgeThreeCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.EdgeTwoCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.ManualCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.MidwayCommand;
import de.melvelor.register.machine.component.ekr.impl.common.commands.ServoCenterCommand;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

class ProComCommandsImpl implements ProComCommands {

    private final AutomaticCommand automaticCommand;
    private final ManualCommand manualCommand;
    private final ServoCenterCommand servoCenterCommand;

    private final EdgeOneCommand edgeOneCommand;
    private final EdgeTwoCommand edgeTwoCommand;
    private final EdgeThreeCommand edgeThreeCommand;

    private final MidwayCommand midwayCommand;

    /**
     * Arguments are stored without checks; a null one is only noticed when a caller uses that
     * getter or when dispose reaches it and throws a NullPointerException.
     */
    ProComCommandsImpl(final AutomaticCommand autoCommand, final ManualCommand manualCommand,
            final ServoCenterCommand servoCenterCommand, final EdgeOneCommand edgeOneCommand, final EdgeTwoCommand edgeTwoCommand,
            final EdgeThreeCommand edgeThreeCommand, final MidwayCommand midwayControllingCommand) {
        super();
        this.automaticCommand = autoCommand;
        this.manualCommand = manualCommand;
        this.servoCenterCommand = servoCenterCommand;

        this.edgeOneCommand = edgeOneCommand;
        this.edgeTwoCommand = edgeTwoCommand;
        this.edgeThreeCommand = edgeThreeCommand;

        this.midwayCommand = midwayControllingCommand;
    }

    @Override
    public NoParameterCommand getAutomaticCommand() {
        return this.automaticCommand;
    }

    @Override
    public NoParameterCommand getManualCommand() {
        return this.manualCommand;
    }

    @Override
    public NoParameterCommand getServoCenterCommand() {
        return this.servoCenterCommand;
    }

    @Override
    public NoParameterCommand getEdgeOneActiveCommand() {
        return this.edgeOneCommand;
    }

    @Override
    public NoParameterCommand getEdgeTwoActiveCommand() {
        return this.edgeTwoCommand;
    }

    @Override
    public NoParameterCommand getEdgeThreeActiveCommand() {
        return this.edgeThreeCommand;
    }

    @Override
    public NoParameterCommand getMidwayControllingCommand() {
        return this.midwayCommand;
    }

    /**
     * Called from ProComEKRImpl.dispose. Commands are released in field order, so if one dispose
     * call throws, the commands after it are left undisposed.
     */
    void dispose() {
        this.automaticCommand.dispose();
        this.manualCommand.dispose();
        this.servoCenterCommand.dispose();
        this.edgeOneCommand.dispose();
        this.edgeTwoCommand.dispose();
        this.edgeThreeCommand.dispose();
        this.midwayCommand.dispose();
    }

}
