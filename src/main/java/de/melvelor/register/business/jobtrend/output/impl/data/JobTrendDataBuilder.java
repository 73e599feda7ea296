/*
 * Creates JobTrendDataImpl objects for the print units of a MachineHashtable. It builds a shared
 * placeholder with every channel switched off, and one object per loaded production job from that
 * job's print-unit settings. It can later refresh the most recently created object from the job's
 * current settings. setParameter has to run before either create method, and createJobTrendData
 * before actualizeJobTrendData, because each reads fields the earlier call fills.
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
import de.melvelor.register.machine.api.FormatSizeCustomUnits;
import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.machine.hash.MachineHashtable;
import de.melvelor.register.machine.hash.PrintUnitHash;

import java.awt.Color;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

public class JobTrendDataBuilder {
	/**
	 * This field is static, so one placeholder is shared by every builder instance. It stays built
	 * from whatever hashtable and units were set at the first call.
	 */
	private static JobTrendDataSetter emptyJobTrendData;

	private MachineHashtable machineHashtable;
	private FormatSizeCustomUnits formatOneSizeCustomUnits;

	/**
	 * Holds the object returned by the most recent createJobTrendData; actualizeJobTrendData
	 * updates that object in place.
	 */
	private JobTrendDataSetter currentJobTrendData;

	public void setParameter(MachineHashtable machineHashtable, FormatSizeCustomUnits formatOneSizeCustomUnits) {
		this.machineHashtable = machineHashtable;
		this.formatOneSizeCustomUnits = formatOneSizeCustomUnits;
	}

	/**
	 * Returns a manager with an empty name whose value is already set, so its listenable reads
	 * defaultValue from the start.
	 */
	private DefaultPropertyManager<Boolean> createManager(boolean defaultValue) {
		final DefaultPropertyManager<Boolean> manager = new DefaultPropertyManager<>("");
		manager.getChangeable().change(defaultValue);
		return manager;
	}

	public JobTrendDataSetter createEmptyJobTend() {
		// The placeholder is built on the first call only. Later calls return the same object even
		// if setParameter has since changed the hashtable.
		if (emptyJobTrendData == null) {
			final Map<PrintUnitHash, PrintUnitTrendDataSetter> printUnitDataMap = new HashMap<>();

			// One fill flag (false) and one black colour manager are shared by all print units of
			// the placeholder.
			final DefaultPropertyManager<Boolean> fullFilledManager = new DefaultPropertyManager<>("");
			fullFilledManager.getChangeable().change(false);
			final DefaultPropertyManager<Color> offColorManager = new DefaultPropertyManager<>("");
			offColorManager.getChangeable().change(Color.BLACK);
			for (final PrintUnitHash printUnitHash : machineHashtable.getPrintUnitHashSet()) {
				final ChannelTrendDataImpl lengthChannel = new ChannelTrendDataImpl(printUnitHash.getLengthChannelHash(), false, false);
				final ChannelTrendDataImpl sideChannel = new ChannelTrendDataImpl(printUnitHash.getSideChannelHash(), false, false);
				printUnitDataMap.put(printUnitHash,
						new PrintUnitTrendDataImpl(printUnitHash, offColorManager, fullFilledManager.getListenable(),
								lengthChannel, sideChannel));
			}

			final FormatsBuilder formatsBuilder = new FormatsBuilder();
			final MeterBuilder meterBuilder = new MeterBuilder(0.0, formatOneSizeCustomUnits);
			// A zero format size, an empty job name, an epoch-zero load time and zero active print
			// units mark this as the placeholder.
			emptyJobTrendData = new JobTrendDataImpl(formatsBuilder, meterBuilder, "", Instant.ofEpochMilli(0), 0,
					printUnitDataMap);
		}
		return emptyJobTrendData;
	}

	public JobTrendDataSetter createJobTrendData(JobFacade productionJobFacade, Instant loadedTime) {
		// Counts the print units whose takesPart is true, so 3 of 4 taking part gives 3.
		int activePrintUnits = 0;
		final Map<PrintUnitHash, PrintUnitTrendDataSetter> printUnitDataMap = new HashMap<>();
		for (final PrintUnitHash printUnitHash : machineHashtable.getPrintUnitHashSet()) {
			final DomainJobPrintUnit printUnit = productionJobFacade.getJob().getPrintUnit(printUnitHash.getIndex());

			final DefaultPropertyManager<Color> colorManager = new DefaultPropertyManager<>("");
			// java.awt.Color(int) takes the low 24 bits as RGB and makes the colour fully opaque.
			colorManager.getChangeable().change(new Color(printUnit.getPrintUnitProperties().getColour().getRgbValue()));

			final boolean active = printUnit.getTakesPart();
			final boolean lengthControlledChannel = printUnit.getConfigurationLength().getRegisterControl().getActive();
			final boolean sideControlledChannel = printUnit.getConfigurationSide().getRegisterControl().getActive();

			final ChannelHash lengthChannelHash = printUnitHash.getLengthChannelHash();
			// A channel gets true for both flags only when its print unit takes part and register
			// control in that direction is active. For example, a taking-part unit with side
			// control off gets false, false on its side channel.
			final ChannelTrendDataImpl lengthChannel = new ChannelTrendDataImpl(lengthChannelHash,
					active && lengthControlledChannel, active && lengthControlledChannel);
			final ChannelHash sideChannelHash = printUnitHash.getSideChannelHash();
			final ChannelTrendDataImpl sideChannel = new ChannelTrendDataImpl(sideChannelHash, active && sideControlledChannel,
					active && sideControlledChannel);
			printUnitDataMap.put(printUnitHash,
					new PrintUnitTrendDataImpl(printUnitHash, colorManager, createManager(active).getListenable(), lengthChannel,
							sideChannel));
			if (active) {
				activePrintUnits++;
			}
		}
		final FormatsBuilder formatsBuilder = new FormatsBuilder();
		final MeterBuilder meterBuilder = new MeterBuilder(
				productionJobFacade.getJob().getGlobalProperties().getFormatSize1CustomUnits(), formatOneSizeCustomUnits);
		currentJobTrendData = new JobTrendDataImpl(formatsBuilder, meterBuilder, productionJobFacade.getJob().getName(), loadedTime,
				activePrintUnits, printUnitDataMap);
		return currentJobTrendData;
	}

	/**
	 * Only channels enabled at creation follow the configuration's active flag. A channel built
	 * disabled is left unchanged.
	 */
	private void actualize(ChannelTrendDataSetter channelSetter, DomainPrintUnitConfigurationRegisterControl configuration) {
		if (channelSetter.isEnabled()) {
			channelSetter.setActive(configuration.getActive());
		}
	}

	/**
	 * Refreshes the name, the colours and the channel activity of the last created trend data from
	 * the job's current settings. Which print units take part, and the active count, stay as first
	 * built.
	 */
	public JobTrendDataSetter actualizeJobTrendData(JobFacade productionJobFacade) {
		currentJobTrendData.setJobName(productionJobFacade.getJob().getName());

		for (final Map.Entry<PrintUnitHash, PrintUnitTrendDataSetter> entry : currentJobTrendData.getPrintUnitDataSetterMap()
				.entrySet()) {
			final DomainJobPrintUnit printUnit = productionJobFacade.getJob().getPrintUnit(entry.getKey().getIndex());
			entry.getValue().setColor(new Color(printUnit.getPrintUnitProperties().getColour().getRgbValue()));
			actualize(entry.getValue().getLengthChannelData(), printUnit.getConfigurationLength().getRegisterControl());
			actualize(entry.getValue().getSideChannelData(), printUnit.getConfigurationSide().getRegisterControl());
		}
		return currentJobTrendData;
	}
}
