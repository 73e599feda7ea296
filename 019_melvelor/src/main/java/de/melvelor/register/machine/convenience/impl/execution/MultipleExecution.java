package de.melvelor.register.machine.convenience.impl.execution;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.convenience.impl.Worker;

import java.util.SortedMap;

/**
 * Interface für die 'mehrfache' Ausführung von noch näher zu spezifizierenden Kommandos.
 * 
 * 
 */
public interface MultipleExecution {

    /**
     * Führt die Worker der übergebenen Map aus.
     * 
     * @param printUnitMap die auszuführenden Worker je Druckwerk
     * 
     */
    public abstract void execute(SortedMap<IPrintUnitFacade, Worker> printUnitMap) throws MachineException;

    /**
     * Liefert das Listenable für den EnabledSupported-Zustand dieser Ausführung.
     */
    public Listenable<EnabledSupported> getEnabledSupportedListenable();

}
