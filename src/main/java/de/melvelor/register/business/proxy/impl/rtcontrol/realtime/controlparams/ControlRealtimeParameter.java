/*
 * Groups under one constructor the print unit facade, the chart recorder filter values and its
 * transfer object. It also holds one register control transfer object and one motor merger
 * transfer object for each of the length and side directions. It only stores the references and
 * returns them through getters; it performs no checks and no writes.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.RegisterControlParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.motorcommandmerger.MotorCommandMergerParametersTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.ChartRecorderFilterTransferObject;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

public class ControlRealtimeParameter {

	private final IPrintUnitFacade printUnit;
	private final ChartRecorderFilterValues chartRecorderFilterValues;
	private final ChartRecorderFilterTransferObject chartRecorderFilterTransferObject;
	/**
	 * The length and side register objects share one type, as do the two motor merger objects.
	 * Swapping the arguments therefore compiles and silently exchanges what the length and side
	 * getters return.
	 */
	private final RegisterControlParametersTransferObject lengthRegisterTransferObject;
	private final RegisterControlParametersTransferObject sideRegisterTransferObject;
	private final MotorCommandMergerParametersTransferObject lengthMotorMergerTransferObject;
	private final MotorCommandMergerParametersTransferObject sideMotorMergerTransferObject;

	/**
	 * No null checks: a null argument is stored and handed back by its getter as is.
	 */
	public ControlRealtimeParameter(IPrintUnitFacade printUnit, ChartRecorderFilterValues chartRecorderFilterValues,
			ChartRecorderFilterTransferObject chartRecorderFilterTransferObject,
			RegisterControlParametersTransferObject lengthRegisterTransferObject,
			RegisterControlParametersTransferObject sideRegisterTransferObject,
			MotorCommandMergerParametersTransferObject lengthMotorMergerTransferObject,
			MotorCommandMergerParametersTransferObject sideMotorMergerTransferObject) {
		this.printUnit = printUnit;
		this.chartRecorderFilterValues = chartRecorderFilterValues;
		this.chartRecorderFilterTransferObject = chartRecorderFilterTransferObject;
		this.lengthRegisterTransferObject = lengthRegisterTransferObject;
		this.sideRegisterTransferObject = sideRegisterTransferObject;
		this.lengthMotorMergerTransferObject = lengthMotorMergerTransferObject;
		this.sideMotorMergerTransferObject = sideMotorMergerTransferObject;
	}

	public IPrintUnitFacade getPrintUnit() {
		return this.printUnit;
	}

	public ChartRecorderFilterValues getChartRecorderFilterValues() {
		return this.chartRecorderFilterValues;
	}

	public ChartRecorderFilterTransferObject getChartRecorderFilterTransferObject() {
		return this.chartRecorderFilterTransferObject;
	}

	public RegisterControlParametersTransferObject getLengthRegisterTransferObject() {
		return this.lengthRegisterTransferObject;
	}

	public RegisterControlParametersTransferObject getSideRegisterTransferObject() {
		return this.sideRegisterTransferObject;
	}

	public MotorCommandMergerParametersTransferObject getLengthMotorMergerTransferObject() {
		return this.lengthMotorMergerTransferObject;
	}

	public MotorCommandMergerParametersTransferObject getSideMotorMergerTransferObject() {
		return this.sideMotorMergerTransferObject;
	}

}
