/*
 * Declares the controller parameter model: storing and restoring the whole model, plus read access
 * to each algorithm's parameter sets, with every map keyed by machine unit index and material
 * type.
 */
package de.melvelor.register.presenter.controller.parameter.data;

import de.melvelor.register.presenter.controller.parameter.meta.Entities;

import java.util.Map;

public interface ControllerParameterSets extends Entities
{
    // Interface for the Modell of the ControlParameters

    public abstract void storeControllerParameterSetsModel() throws Exception;
    /**
     * Both store and restore may throw any exception, so callers must handle a failing persistence
     * layer.
     */
    public abstract void restoreControllerParameterSetsModel() throws Exception;

    public abstract Map<ControllerParameterSetKey, GravureControllerParameterSet> getGravureModelMap();
    public abstract Map<ControllerParameterSetKey, GravurePIVControllerParameterSet> getGravurePIVModelMap();
    public abstract Map<ControllerParameterSetKey, InsetterStandardControllerParameterSet> getInsetterStandardModelMap();
    public abstract Map<ControllerParameterSetKey, InsetterSpecialControllerParameterSet> getInsetterSpecialModelMap();
    public abstract Map<ControllerParameterSetKey, OffsetControllerParameterSet> getOffsetModelMap();
}
