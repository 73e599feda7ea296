/*
 * Marks the job currently in production as good, saves it to the repository it came from and, when
 * the same job is also the prepared job, copies its process data into that prepared copy.
 * setParameter must run before setProducedJobGoodAndSave, since the collaborators are only
 * assigned there. After the save, the transfer methods walk the job print unit by print unit
 * through its length and side configurations and its measurement. Each optional value is copied
 * into the target, or deleted there when the source lacks it.
 */
package de.melvelor.register.production;

import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.domainjob.api.job.printunit.configuration.DomainPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.insetterlevel.DomainPrintUnitConfigurationRegisterControlInsetterLevel;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValue;
import de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;

class ProductionJobGoodAndSaveSetterImpl implements ProductionJobGoodAndSaveSetter {

	private ProductionManager productionManager;
	private JobPreparationManagerListen jobPreparationManagerListen;
	private JobPreparationManagerChange jobPreparationManagerChange;
	private JobRepositorys jobRepositorys;

	/**
	 * Assigns every collaborator at once; until this runs the fields are null, and
	 * setProducedJobGoodAndSave would throw a NullPointerException on its first line.
	 */
	void setParameter(ProductionManager productionManager, JobPreparationManagerListen jobPreparationManagerListen,
			JobPreparationManagerChange jobPreparationManagerChange, JobRepositorys jobRepositorys) {
		this.productionManager = productionManager;
		this.jobPreparationManagerListen = jobPreparationManagerListen;
		this.jobPreparationManagerChange = jobPreparationManagerChange;
		this.jobRepositorys = jobRepositorys;
	}

	@Override
	public void setProducedJobGoodAndSave() throws JobException {
		JobFacade productionJob = null;
		// instanceof is false for null, so a null state and any state other than started both
		// leave productionJob null and end in the exception below.
		ProductionManager.ProductionState productionState = productionManager.getProductionStateListenable()
				.readAdmitNullValue();
		if (productionState instanceof ProductionManager.ProductionStateStarted) {
			productionJob = ((ProductionManager.ProductionStateStarted) productionState).getProductionJob();
		}
		if (productionJob == null) {
			throw new JobException("Missing Production Job");
		}

		// The flag is set before saving so the stored job carries it; if the repository check
		// below throws, the in-memory job keeps the flag anyway.
		productionJob.getJob().setIsGood(true);

		JobRepository jobRepository;
		// Only JOB_LIST and JOB_MEMORY sources can be saved here; any other source throws.
		if (productionJob.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_LIST)) {
			jobRepository = jobRepositorys.getJobListRepository();
		} else if (productionJob.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_MEMORY)) {
			jobRepository = jobRepositorys.getJobMemoryRepository();
		} else {
			throw new JobException("Bad repository " + productionJob.getJobRepositorySource());
		}
		// The job is written through the save command first and then passed to the repository's
		// own update, both with the same facade.
		jobRepository.getJobRepositoryCommands().getSaveJobCommand().updateJob(productionJob);
		jobRepository.update(productionJob);

		// Transfer the process data of the production job to the prepared job if
		// both are the same job.
		JobFacade preparationJob = null;
		JobPreparationManagerListen.JobPreparationState jobPreparationState = jobPreparationManagerListen
				.getPrepareStateListenable().readAdmitNullValue();
		if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
			preparationJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState)
					.getPrepareJob();
		}
		if (preparationJob == null) {
			// no prepared job.
			return;
		}
		// A prepared job counts as the same job only if both its repository source and its job id
		// match; an equal id from the other repository does not match.
		if ((preparationJob.getJobRepositorySource().equals(productionJob.getJobRepositorySource())
				&& preparationJob.getJob().getId() == productionJob.getJob().getId())) {
			transferProcessData(productionJob, preparationJob);
			// The preparation manager is told to update only after a transfer actually happened; a
			// prepared job for a different job is left untouched.
			jobPreparationManagerChange.update();
		}
	}

	private void transferProcessData(JobFacade fromJob, JobFacade toJob) {
		// The modification time is copied along with the data so both jobs report the same process
		// data timestamp.
		toJob.getJob().setProcessDataLastModified(fromJob.getJob().getProcessDataLastModified());
		// The loop runs over the smaller print unit count. With 4 production units and 3 prepared
		// units, units 0 to 2 are copied, and production unit 3 is ignored.
		for (int i = 0; i < Math.min(fromJob.getJob().getPrintUnitCount(), toJob.getJob().getPrintUnitCount()); i++) {
			transferProcessData(fromJob.getJob().getPrintUnit(i), toJob.getJob().getPrintUnit(i));
		}
	}

	private void transferProcessData(DomainJobPrintUnit fromUnit, DomainJobPrintUnit toUnit) {
		// The length and side channels are handled identically.
		transferChannelProcessData(fromUnit.getConfigurationLength(), toUnit.getConfigurationLength());
		transferChannelProcessData(fromUnit.getConfigurationSide(), toUnit.getConfigurationSide());
		transferMeasurementProcessData(fromUnit.getMeasurement(), toUnit.getMeasurement());
	}

	private void transferChannelProcessData(DomainPrintUnitConfiguration from, DomainPrintUnitConfiguration to) {
		transferRegisterControlProcessData(from.getRegisterControl(), to.getRegisterControl());
		transferMotion(from.getMotion(), to.getMotion());
	}

	private void transferRegisterControlProcessData(DomainPrintUnitConfigurationRegisterControl from,
			DomainPrintUnitConfigurationRegisterControl to) {
		transferInsetterLevel(from.getInsetterLevel(), to.getInsetterLevel());
		// The fix and seq set values travel together, but each is copied or deleted independently
		// of the other.
		transferSetValues(from.getSetValuesMmFix(), from.getSetValuesMmSeq(), to.getSetValuesMmFix(),
				to.getSetValuesMmSeq());
	}

	private void transferInsetterLevel(DomainPrintUnitConfigurationRegisterControlInsetterLevel from,
			DomainPrintUnitConfigurationRegisterControlInsetterLevel to) {
		// Deleting when the source has no value makes the target mirror the source instead of
		// keeping an old value.
		if (from.hasValue()) {
			to.setValue(from.getValue());
		} else {
			to.deleteValue();
		}
	}

	private void transferSetValues(DomainPrintUnitConfigurationRegisterControlSetValue fromFix,
			DomainPrintUnitConfigurationRegisterControlSetValue fromSeq,
			DomainPrintUnitConfigurationRegisterControlSetValue toFix,
			DomainPrintUnitConfigurationRegisterControlSetValue toSeq) {
		if (fromFix.hasSetValue()) {
			toFix.setSetValue(fromFix.getSetValue());
		} else {
			toFix.deleteSetValue();
		}
		if (fromSeq.hasSetValue()) {
			toSeq.setSetValue(fromSeq.getSetValue());
		} else {
			toSeq.deleteSetValue();
		}
	}

	private void transferMotion(DomainJobConfigurationMotion from, DomainJobConfigurationMotion to) {
		// Only the target position in mm is carried over from the motion configuration.
		if (from.hasTargetPositionMm()) {
			to.setTargetPositionMm(from.getTargetPositionMm());
		} else {
			to.deleteTargetPositionMm();
		}
	}

	private void transferMeasurementProcessData(DomainPrintUnitMeasurement from, DomainPrintUnitMeasurement to) {
		// Each of the six measurement fields follows the same copy-or-delete rule, so a field
		// unset in the production job is also cleared in the prepared job.
		if (from.hasAutomaticFlash()) {
			to.setAutomaticFlash(from.getAutomaticFlash());
		} else {
			to.deleteAutomaticFlash();
		}

		if (from.hasBrightnessFlashOne()) {
			to.setBrightnessFlashOne(from.getBrightnessFlashOne());
		} else {
			to.deleteBrightnessFlashOne();
		}

		if (from.hasBrightnessFlashTwo()) {
			to.setBrightnessFlashTwo(from.getBrightnessFlashTwo());
		} else {
			to.deleteBrightnessFlashTwo();
		}

		if (from.hasDistanceZeroPositionToFirstMarkMm()) {
			to.setDistanceZeroPositionToFirstMarkMm(from.getDistanceZeroPositionToFirstMarkMm());
		} else {
			to.deleteDistanceZeroPositionToFirstMarkMm();
		}

		if (from.hasGateWidthMm()) {
			to.setGateWidthMm(from.getGateWidthMm());
		} else {
			to.deleteGateWidthMm();
		}

		if (from.hasSelectedFlash()) {
			to.setSelectedFlash(from.getSelectedFlash());
		} else {
			to.deleteSelectedFlash();
		}
	}
}
