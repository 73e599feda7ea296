/*
 * Builds the trend-data objects for a job from the machine's print-unit table. setParameter must
 * run first, because every create method walks machineHashtable. createEmptyJobTend returns a
 * placeholder that is built once and cached in a static field, so all builder instances share it.
 * createJobTrendData reads the loaded job and keeps its result as the current object.
 * actualizeJobTrendData then refreshes that object's name, colours and channel activity in place,
 * so it needs a prior createJobTrendData call.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.impl.data.printunit.PrintUnitTrendDataImpl;
import de.melvelor.register.business.jobtrend.output.impl.data.printunit.PrintUnitTrendDataSetter;
import de.melvelor.register.business.jobtrend.output.impl.data.printunit.channel.ChannelTrendDataImpl;
import de.melvelor.register.business.jobtrend.output.impl.data.printunit.channel.ChannelTrendDataSetter;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.machine.hash.MachineHashtable;
import de.melvelor.register.machine.hash.PrintUnitHash;

import java.awt.Color;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

public class JobTrendDataBuilder {
	/**
	 * Static cache built from the hashtable of whichever builder first calls createEmptyJobTend;
	 * later calls get the same object even if that hashtable differs.
	 */
	private static JobTrendDataSetter emptyJobTrendData;

	private MachineHashtable machineHashtable;
	/**
	 * Null until createJobTrendData runs; actualizeJobTrendData mutates this same object.
	 */
	private JobTrendDataSetter currentJobTrendData;

	public void setParameter(MachineHashtable machineHashtable) {
		this.machineHashtable = machineHashtable;
	}

	/**
	 * Gives each print unit its own takes-part property, with an empty name and the given start
	 * value.
	 */
	private DefaultPropertyManager<Boolean> createManager(boolean defaultValue) {
		DefaultPropertyManager<Boolean> boolean_manager = new DefaultPropertyManager<>("");
		boolean_manager.getChangeable().change(defaultValue);
		return boolean_manager;
	}

	/**
	 * Every print unit gets inactive, disabled channels and shares one false flag and one black
	 * colour manager; the job has an empty name, an epoch-zero load time and no active units.
	 */
	public JobTrendDataSetter createEmptyJobTend() {
		if (emptyJobTrendData == null) {
			Map<PrintUnitHash, PrintUnitTrendDataSetter> printUnitDataMap = new HashMap<>();

			DefaultPropertyManager<Boolean> boolean_manager = new DefaultPropertyManager<>("");
			boolean_manager.getChangeable().change(false);
			DefaultPropertyManager<Color> colorManager = new DefaultPropertyManager<>("");
			colorManager.getChangeable().change(Color.BLACK);

			for (PrintUnitHash printUnitHash : machineHashtable.getPrintUnitHashSet()) {
				ChannelTrendDataImpl lengthChannel = new ChannelTrendDataImpl(printUnitHash.getLengthChannelHash(), false, false);
				ChannelTrendDataImpl sideChannel = new ChannelTrendDataImpl(printUnitHash.getSideChannelHash(), false, false);
				PrintUnitTrendDataImpl printUnitTrendData = new PrintUnitTrendDataImpl(printUnitHash,
						colorManager, boolean_manager.getListenable(), lengthChannel, sideChannel);
				printUnitDataMap.put(printUnitHash, printUnitTrendData);
			}
			emptyJobTrendData = new JobTrendDataImpl("", Instant.ofEpochMilli(0), 0, printUnitDataMap);
		}
		return emptyJobTrendData;
	}

	/**
	 * Each print unit is looked up in the job by its hash index. A channel counts as active and
	 * enabled only when the unit takes part and that channel's register control is active. For
	 * example, takesPart true, length control active and side inactive gives length (true, true)
	 * and side (false, false). activePrintUnits counts units that take part, so 3 of 4 gives 3.
	 */
	public JobTrendDataSetter createJobTrendData(JobFacade productionJobFacade, Instant loadedTime) {
		int activePrintUnits = 0;
		Map<PrintUnitHash, PrintUnitTrendDataSetter> printUnitDataMap = new HashMap<>();

		for (PrintUnitHash printUnitHash : machineHashtable.getPrintUnitHashSet()) {
			DomainJobPrintUnit printUnit = productionJobFacade.getJob().getPrintUnit(printUnitHash.getIndex());

			DefaultPropertyManager<Color> colorManager = new DefaultPropertyManager<>("");
			// new Color(int) takes the low 24 bits as RGB and makes the colour opaque.
			colorManager.getChangeable().change(new Color(printUnit.getPrintUnitProperties().getColour().getRgbValue()));

			boolean takesPart = printUnit.getTakesPart();
			boolean lengthEnabled = printUnit.getConfigurationLength().getRegisterControl().getActive();
			boolean sideEnabled = printUnit.getConfigurationSide().getRegisterControl().getActive();

			ChannelHash lengthChannelHash = printUnitHash.getLengthChannelHash();
			boolean length_active = takesPart && lengthEnabled;
			boolean length_enabled = takesPart && lengthEnabled;
			ChannelTrendDataImpl lengthChannel = new ChannelTrendDataImpl(lengthChannelHash, length_active,
					length_enabled);

			ChannelHash sideChannelHash = printUnitHash.getSideChannelHash();
			boolean side_active = takesPart && sideEnabled;
			boolean side_enabled = takesPart && sideEnabled;
			ChannelTrendDataImpl sideChannel = new ChannelTrendDataImpl(sideChannelHash, side_active,
					side_enabled);

			PrintUnitTrendDataImpl printUnitTrendData = new PrintUnitTrendDataImpl(printUnitHash,
					colorManager, createManager(takesPart).getListenable(), lengthChannel,
					sideChannel);
			printUnitDataMap.put(printUnitHash, printUnitTrendData);

			if (takesPart)
				activePrintUnits++;
		}
		currentJobTrendData = new JobTrendDataImpl(productionJobFacade.getJob().getName(), loadedTime, activePrintUnits, printUnitDataMap);
		return currentJobTrendData;
	}

	/**
	 * Only a channel that was enabled when it was created follows the control's current active
	 * flag; a disabled channel keeps its state, because nothing here changes enabled.
	 */
	private void actualize(ChannelTrendDataSetter channelSetter, DomainPrintUnitConfigurationRegisterControl configuration) {
		if (channelSetter.isEnabled())
			channelSetter.setActive(configuration.getActive());
	}

	/**
	 * Walks the stored map, so the set of print units stays fixed. Takes-part flags and the
	 * active-unit count are not re-read from the job.
	 */
	public JobTrendDataSetter actualizeJobTrendData(JobFacade productionJobFacade) {
		currentJobTrendData.setJobName(productionJobFacade.getJob().getName());

		for (Map.Entry<PrintUnitHash, PrintUnitTrendDataSetter> entry : currentJobTrendData.getPrintUnitDataSetterMap().entrySet()) {
			DomainJobPrintUnit printUnit = productionJobFacade.getJob().getPrintUnit(entry.getKey().getIndex());

			entry.getValue().setColor(new Color(printUnit.getPrintUnitProperties().getColour().getRgbValue()));

			actualize(entry.getValue().getLengthChannelData(), printUnit.getConfigurationLength().getRegisterControl());
			actualize(entry.getValue().getSideChannelData(), printUnit.getConfigurationSide().getRegisterControl());
		}
		return currentJobTrendData;
	}

}
