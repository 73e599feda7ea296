/*
 * Turns the given parameter sets into UI models grouped by ID. Each set's instance key yields a
 * unit number and an ID suffix. Each parameter becomes a typed supplier that carries the shared
 * integer or boolean listener. Suppliers with the same ID are collected in one list, placed by
 * unit. buildFromParameterSets fills the map that shutdown later walks to detach every model's
 * listeners.
 */
package de.melvelor.register.configadmin.traversebar;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

class ModelBuilder {
	
	/**
	 * The key is the parameter name plus the instance suffix, and each list holds one model per
	 * unit.
	 */
	private final Map<ID, List<Model>> idToModelsMap = new HashMap<ID, List<Model>>();
	private final List<IParameterSet> parameterSets;
	private final Listener<Integer> integerValueChangedListener;
	private final Listener<Boolean> booleanValueChangedListener;

	ModelBuilder(List<IParameterSet> parameterSets, Listener<Integer> integerValueChangedListener, Listener<Boolean> booleanValueChangedListener) {
		// The list is copied, so later changes to the caller's list do not alter what gets built.
		this.parameterSets = new ArrayList<IParameterSet>(parameterSets);
		this.integerValueChangedListener = integerValueChangedListener;
		this.booleanValueChangedListener = booleanValueChangedListener;
	}

	Map<String, Model[]> buildFromParameterSets() {
		for (IParameterSet parameterSet : parameterSets) {
			int unit = getUnitFromInstanceKey(parameterSet.getInstanceKey());
			String suffix = getSuffixFromInstanceKey(parameterSet.getInstanceKey());
			for (IParameter parameter : parameterSet.getAll()) {
				Model model = createFromParameter(parameter, suffix);
				List<Model> modelList = getModelListForId(model.getID());
				// The list position is unit - 1, and it must not exceed the current list size. If
				// unit 2 arrives before unit 1, add(1) on the empty list throws
				// IndexOutOfBoundsException. A lower unit added later shifts the higher ones
				// right.
				modelList.add(unit - 1, model);
			}
		}
		Map<String, Model[]> result = new HashMap<String, Model[]>();
		// The result is keyed by the data-source-specific ID string, and each key maps to its
		// models in unit order.
		for (ID id : idToModelsMap.keySet()) {
			List<Model> modelList = idToModelsMap.get(id);
			result.put(id.getDatasourceSpecificID(), modelList.toArray(new Model[modelList.size()]));
		}
		return result;
	}

	private int getUnitFromInstanceKey(String instanceKey) {
		// The digits between the "unit" prefix and the first comma are parsed. For example
		// "unit3,left" gives 3. A key with no comma throws StringIndexOutOfBoundsException, and
		// non-digits throw NumberFormatException.
		String unitS = instanceKey.substring("unit".length(), instanceKey.indexOf(','));
		return Integer.parseInt(unitS);
	}

	private String getSuffixFromInstanceKey(String instanceKey) {
		// Everything after the first comma is kept, so "unit3,left" gives "_left". Without a
		// comma, indexOf returns -1 and the whole key is used.
		return "_" + instanceKey.substring(instanceKey.indexOf(',') + 1);
	}

	private List<Model> getModelListForId(ID id) {
		if (!idToModelsMap.containsKey(id)) {
			// The list is created lazily, with capacity set to the number of parameter sets.
			idToModelsMap.put(id, new ArrayList<Model>(parameterSets.size()));
		}
		return idToModelsMap.get(id);
	}
	
	private Model createFromParameter(IParameter parameter, String idSuffix) {
		// The ID lives in the "traversebar" namespace. The type string then picks the supplier
		// class, and an unknown type ends in IllegalArgumentException.
		ID id = IDFactory.getInstance().createID("traversebar", parameter.getName() + idSuffix);
		if (parameter.getParameterProperties().getType().equals("Enum")) {
			EnumerationDataParameterSupplier enumerationDataParameterSupplier = new EnumerationDataParameterSupplier(id, parameter);
			enumerationDataParameterSupplier.getValueListenable().addListener(integerValueChangedListener, false);
			return enumerationDataParameterSupplier;
		}
		if (parameter.getParameterProperties().getType().equals("Boolean")) {
			BooleanDataParameterSupplier booleanDataParameterSupplier = new BooleanDataParameterSupplier(id, parameter);
			booleanDataParameterSupplier.getValueListenable().addListener(booleanValueChangedListener, false);
			return booleanDataParameterSupplier;
		}
		if (parameter.getParameterProperties().getType().equals("Range")) {
			RangeDataParameterSupplier rangeDataParameterSupplier = new RangeDataParameterSupplier(id, parameter);
			rangeDataParameterSupplier.getValueListenable().addListener(integerValueChangedListener, false);
			return rangeDataParameterSupplier;
		}
		throw new IllegalArgumentException("Don't know how to handle parameter type " + parameter.getParameterProperties().getType());
	}

	void shutdown() {
		// Each model's shared listener is removed first. Then dispose is called, so the supplier
		// stops writing its value into the parameter.
		for (Entry<ID, List<Model>> entry : idToModelsMap.entrySet()) {
			for (Model model : entry.getValue()) {
				if (model instanceof EnumerationDataParameterSupplier) {
					EnumerationDataParameterSupplier enumerationDataParameterSupplier = (EnumerationDataParameterSupplier) model;
					enumerationDataParameterSupplier.getValueListenable().removeListener(integerValueChangedListener);
					enumerationDataParameterSupplier.dispose();
				} else if (model instanceof BooleanDataParameterSupplier) {
					BooleanDataParameterSupplier booleanDataParameterSupplier = (BooleanDataParameterSupplier) model;
					booleanDataParameterSupplier.getValueListenable().removeListener(booleanValueChangedListener);
					booleanDataParameterSupplier.dispose();
				} else if (model instanceof RangeDataParameterSupplier) {
					RangeDataParameterSupplier rangeDataParameterSupplier = (RangeDataParameterSupplier) model;
					rangeDataParameterSupplier.getValueListenable().removeListener(integerValueChangedListener);
					rangeDataParameterSupplier.dispose();
				}
			}
		}
	}

}
