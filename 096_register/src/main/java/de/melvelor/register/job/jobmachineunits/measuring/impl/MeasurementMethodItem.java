/*
 * Offers the measuring method of one print unit as an option item that starts with every
 * MeasuringMethod value and writes each chosen value back to the domain definition as a string.
 * Its getters hand out three listeners for registration elsewhere; they react to mark field,
 * fixed-colour and activation changes by recomputing the option set. The recomputation starts from
 * the methods that the unit's job context sensors allow, or from all methods if the sensors allow
 * none, and then narrows that set by the print unit's state.
 */
package de.melvelor.register.job.jobmachineunits.measuring.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.ValueDelegate;
import de.melvelor.register.business.common.item.impl.ItemOptionsImpl;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.jobcontext.JobContextSensor;
import de.melvelor.register.job.jobcontext.JobContextSensors;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.measuring.MeasuringMethodConverter;
import de.melvelor.register.machine.measuring.SensorVariantRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class MeasurementMethodItem extends ItemOptionsImpl<MeasuringMethod> {

	private static final Logger logger = Logger.getLogger(MeasurementMethodItem.class);

	private final IPrintUnitFacade printUnitFacade;
	private final JobContextSensors jobContextSensors;

	private MarkFieldType currentMarkFieldType;

	private final Listenable.Listener<IPartialMarkFieldFacade> markfieldChangedListener =
			new Listenable.Listener<IPartialMarkFieldFacade>() {
				@Override
				public void changed(final IPartialMarkFieldFacade markfield) {
					if (markfield == null) {
						return;
					}

					// The mark field type only feeds the debug text in
					// determineValidMeasuringMethods. A repeat of the same non-null type skips the
					// recomputation, while a null type that follows null still recomputes because
					// the guard only matches a non-null current type.
					final MarkFieldType newMarkFieldType = markfield.getMarkFieldType();
					if (MeasurementMethodItem.this.currentMarkFieldType != null
							&& MeasurementMethodItem.this.currentMarkFieldType.equals(newMarkFieldType)) {
						return;
					}

					MeasurementMethodItem.this.currentMarkFieldType = newMarkFieldType;
					determineValidMeasuringMethods();
				}
			};

	private final Listenable.Listener<IPrintUnitFacade> fixColourPrintUnitListener =
			new Listenable.Listener<IPrintUnitFacade>() {
				@Override
				public void changed(final IPrintUnitFacade fixColourPrintUnit) {
					determineValidMeasuringMethods();
				}
			};

	private final Listenable.Listener<IPrintUnitFacade> printUnitActivationListener =
			new Listenable.Listener<IPrintUnitFacade>() {
				@Override
				public void changed(final IPrintUnitFacade activationPrintUnit) {
					// Only activation of this same print unit, matched by index, triggers a
					// recomputation, whereas the fixed-colour listener above recomputes on any
					// change.
					if (printUnitFacade.getIndex() == activationPrintUnit.getIndex()) {
						determineValidMeasuringMethods();
					}
				}
			};

	public MeasurementMethodItem(final String identifier,
			final DomainPrintUnitMeasurementDefinition domainPrintUnitMeasurementDefinition,
			final IPrintUnitFacade printUnitFacade,
			final JobContextSensors jobContextSensors) {
		super(identifier);

		this.printUnitFacade = printUnitFacade;
		this.jobContextSensors = jobContextSensors;

		super.setVisible(true);
		super.setEnable(true);

		super.setInitialValue(MeasuringMethod.convert(domainPrintUnitMeasurementDefinition.getMeasuringMethod()));

		final ValueDelegate<MeasuringMethod> measuringMethodValueDelegate = new ValueDelegate<MeasuringMethod>() {
			@Override
			public void beforeSettingValue(final MeasuringMethod value) {
				// A null value is stored as an empty string; any other value is stored as the
				// enum's toString.
				domainPrintUnitMeasurementDefinition.setMeasuringMethod(value == null ? "" : value.toString());
			}
		};

		super.setValueDelegate(measuringMethodValueDelegate);
		// Until one of the listeners fires, every method is offered, regardless of sensors or
		// print unit state.
		super.setOptions(new HashSet<MeasuringMethod>(Arrays.asList(MeasuringMethod.values())));
	}

	public Listenable.Listener<IPartialMarkFieldFacade> getMarkfieldChangedListener() {
		return this.markfieldChangedListener;
	}

	public Listenable.Listener<IPrintUnitFacade> getFixColourPrintUnitListener() {
		return fixColourPrintUnitListener;
	}

	public Listenable.Listener<IPrintUnitFacade> getPrintUnitActivationListener() {
		return this.printUnitActivationListener;
	}

	/**
	 * Unions the valid methods of every sensor attached to this print unit's index. An empty
	 * union, for example when there are no sensors or the sensors list no methods, falls back to
	 * all methods, so missing sensor data does not leave the list empty.
	 */
	private Set<MeasuringMethod> getAvailableValidMeasuringMethods(){
		final Set<MeasuringMethod> measuringMethods = new HashSet<MeasuringMethod>();

		for(final JobContextSensor sensor : jobContextSensors.getJobContextSensors(printUnitFacade.getIndex()))
		{
			measuringMethods.addAll(MeasuringMethodConverter.getMeasuringMethods(sensor.getValidMeasuringMethods()));
		}


		if (measuringMethods.isEmpty()){
			measuringMethods.addAll(Arrays.asList(MeasuringMethod.values()));
		}

		return measuringMethods;
	}

	private void determineValidMeasuringMethods() {

		// An EnumSet keeps the resulting options in enum declaration order.
		final EnumSet<MeasuringMethod> resultSet = EnumSet.noneOf(MeasuringMethod.class);
		final StringBuilder properties = new StringBuilder("variant:");
		resultSet.addAll(getAvailableValidMeasuringMethods());

		properties.append(this.currentMarkFieldType == null ? " ..." : SensorVariantRepository.getForMarkFieldType(this.currentMarkFieldType));

		// The branches are checked in order. A fixed-colour unit gets an empty set. A non-printing
		// unit keeps only WEB_CYLINDER, and gets an empty set if the sensors do not allow it. An
		// active printing unit keeps the set only if it is also controlled, and an inactive
		// printing unit keeps the full sensor set.
		if (this.printUnitFacade.isFixColour()) {
			// Bei fixColour Druckwerken sind alle Einträge unwichtig...
			resultSet.clear();
			properties.append("; isFixColour() == true");
		}
		else if (!this.printUnitFacade.isPrinter()) {
			// Bei nicht druckenden Druckwerken immer WEBCYLINDER bestimmen
			resultSet.retainAll(Collections.singleton(MeasuringMethod.WEB_CYLINDER));
			properties.append("; isPrinter() == false");
		}
		else if (this.printUnitFacade.isActive()) {
			// Bei aktiven, druckenden Druckwerken nur, wenn sie auch gesteuert sind
			if (!this.printUnitFacade.isActiveAndControlled()) {
				resultSet.clear();
			}
			properties.append("; isActive() == " + this.printUnitFacade.isActive());
		}

		if (logger.isDebugEnabled()) {
			logger.debug("MeasuringMethods of pu[" + this.printUnitFacade.getIndex() + "], "
					+ properties.toString());
			logger.debug(resultSet);
		}

		// Replaces the offered options, so an empty result leaves nothing to choose.
		this.setOptions(resultSet);
	}
}
