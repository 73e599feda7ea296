/*
 * Turns parameter sets into UI data models for the traversebar data source. Each parameter becomes
 * a supplier model chosen by its type, registered with one of two change listeners from the
 * caller, and collected per model ID in a list indexed by unit. buildFromParameterSets returns
 * these lists as arrays keyed by data source specific ID. shutdown must be called afterwards to
 * detach both the supplied listeners and the suppliers' own write-back listeners.
 */
package de.melvelor.register.presentation.traversebar;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates model objects from {@link IParameterSet}s.
 */
class ModelBuilder {

  /**
   * Models per ID; each list is ordered by unit number, with unit 1 at index 0.
   */
  private final Map<ID, List<Model>>   idToModelsMap = new HashMap<ID, List<Model>>();
  private final List<IParameterSet> parameterSets;

  private final Listenable.Listener<Integer> integerValueChangedListener;
  private final Listenable.Listener<Boolean>  booleanValueChangedListener;

  ModelBuilder(final List<IParameterSet> parameterSets, final Listenable.Listener<Integer> integerValueChangedListener,
      final Listenable.Listener<Boolean> booleanValueChangedListener) {
    // The list of sets is copied, so later changes to the caller's list do not affect building.
    this.parameterSets = new ArrayList<IParameterSet>(parameterSets);
    this.integerValueChangedListener = integerValueChangedListener;
    this.booleanValueChangedListener = booleanValueChangedListener;
  }

  /**
   * Builds the {@link Model} objects (id -> [units] -> data). Do not forget to call {@link #shutdown()} when no longer
   * needed.
   * 
   * @return Map, whose keys are datasourceSpecificIDs and values are arrays of {@link Model} objects.
   */
  Map<String, Model[]> buildFromParameterSets() {
    for (final IParameterSet parameterSet : parameterSets) {
      // Instance keys have the form unit<number>,<rest>; for example "unit2,left" gives unit 2 and
      // suffix "_left".
      final int unit = getUnitFromInstanceKey(parameterSet.getInstanceKey());
      final String suffix = getSuffixFromInstanceKey(parameterSet.getInstanceKey());
      for (final IParameter parameter : parameterSet.getAll()) {
        // The suffix is appended to the parameter name, so parameters with the same name and
        // suffix in sets of different units share an ID and land in one list.
        final Model model = createFromParameter(parameter, suffix);
        final List<Model> modelList = getModelListForId(model.getID());
        // ArrayList.add at an index needs that index not to exceed the current size, so for each
        // ID the units must arrive in ascending order from 1 without gaps; otherwise an
        // IndexOutOfBoundsException ends the build. Adding a unit that is already present shifts
        // the existing entry one place right.
        modelList.add(unit - 1, model);
      }
    }
    final Map<String, Model[]> result = new HashMap<String, Model[]>();
    // Each list becomes an array in unit order under its data source specific ID.
    for (final ID id : idToModelsMap.keySet()) {
      final List<Model> modelList = idToModelsMap.get(id);
      result.put(id.getDatasourceSpecificID(), modelList.toArray(new Model[modelList.size()]));
    }
    return result;
  }

  private int getUnitFromInstanceKey(final String instanceKey) {
    // Parses the text between the "unit" prefix and the first comma; a key without a comma makes
    // substring throw, and non-digits make parseInt throw NumberFormatException.
    final String unitS = instanceKey.substring("unit".length(), instanceKey.indexOf(',')); //$NON-NLS-1$
    return Integer.parseInt(unitS);
  }

  private String getSuffixFromInstanceKey(final String instanceKey) {
    return '_' + instanceKey.substring(instanceKey.indexOf(',') + 1);
  }

  private List<Model> getModelListForId(final ID id) {
    if (!idToModelsMap.containsKey(id))
      idToModelsMap.put(id, new ArrayList<Model>(parameterSets.size()));
    return idToModelsMap.get(id);
  }

  private Model createFromParameter(final IParameter parameter, final String idSuffix) {
    // Every model lives under the "traversebar" data source, with the parameter name plus suffix
    // as its specific ID.
    final ID id = IDFactory.getInstance().createID("traversebar", parameter.getName() + idSuffix); //$NON-NLS-1$
    // The type string picks the supplier: Enum and Range report to the integer listener, and
    // Boolean reports to the boolean listener. Any other type throws IllegalArgumentException and
    // aborts the build.
    if (parameter.getParameterProperties().getType().equals("Enum")) { //$NON-NLS-1$
      final EnumerationDataParameterSupplier enumerationDataParameterSupplier = new EnumerationDataParameterSupplier(id, parameter);
      enumerationDataParameterSupplier.getValueListenable().addListener(integerValueChangedListener, false);
      return enumerationDataParameterSupplier;
    }
    else if (parameter.getParameterProperties().getType().equals("Boolean")) { //$NON-NLS-1$
      final BooleanDataParameterSupplier booleanDataParameterSupplier = new BooleanDataParameterSupplier(id, parameter);
      booleanDataParameterSupplier.getValueListenable().addListener(booleanValueChangedListener, false);
      return booleanDataParameterSupplier;
    }
    else if (parameter.getParameterProperties().getType().equals("Range")) { //$NON-NLS-1$
      final RangeDataParameterSupplier rangeDataParameterSupplier = new RangeDataParameterSupplier(id, parameter);
      rangeDataParameterSupplier.getValueListenable().addListener(integerValueChangedListener, false);
      return rangeDataParameterSupplier;
    }
    else
      throw new IllegalArgumentException("Don't know how to handle parameter type " + parameter.getParameterProperties().getType()); //$NON-NLS-1$
  }

  void shutdown() {
    // Each supplier first drops the external listener attached in createFromParameter and then its
    // own write-back listener.
    for (final Map.Entry<ID, List<Model>> entry : idToModelsMap.entrySet()) {
      for (final Model model : entry.getValue()) {
        if (model instanceof EnumerationDataParameterSupplier) {
          EnumerationDataParameterSupplier enumerationDataParameterSupplier = (EnumerationDataParameterSupplier) model;
          enumerationDataParameterSupplier.getValueListenable().removeListener(integerValueChangedListener);
          enumerationDataParameterSupplier.dispose();
        }
        else if (model instanceof BooleanDataParameterSupplier) {
          BooleanDataParameterSupplier booleanDataParameterSupplier = (BooleanDataParameterSupplier) model;
          booleanDataParameterSupplier.getValueListenable().removeListener(booleanValueChangedListener);
          booleanDataParameterSupplier.dispose();
        }
        else if (model instanceof RangeDataParameterSupplier) {
          RangeDataParameterSupplier rangeDataParameterSupplier = (RangeDataParameterSupplier) model;
          rangeDataParameterSupplier.getValueListenable().removeListener(integerValueChangedListener);
          rangeDataParameterSupplier.dispose();
        }
      }
    }
  }

}
