/*
 * Marks the job that is currently in production as good and saves it to the repository it came
 * from, either the job list or the job memory. If job preparation holds the same job, from the
 * same repository and with the same id, it then copies that job's process data into the
 * preparation copy, unit by unit: register control, motion and measurement values. Finally it
 * tells preparation to update. setParameter must be called first, because
 * setProducedJobGoodAndSave dereferences every field it sets.
 */
package de.melvelor.register.production;

import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.domainjob.api.job.printunit.configuration.DomainPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.insetterlevel.DomainPrintUnitConfigurationRegisterControlInsetterLevel;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValues;
import de.melvelor.register.domainjob.api.job.printunit.measurement.DomainPrintUnitMeasurement;
import de.melvelor.register.job.api.JobException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen.JobPreparationState;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen.JobPreparationStatePrepare;
import de.melvelor.register.production.ProductionManager.ProductionState;
import de.melvelor.register.production.ProductionManager.ProductionStateStarted;

class ProductionJobGoodAndSaveSetterImpl implements ProductionJobGoodAndSaveSetter {

	/**
	 * Collaborators injected through setParameter; they stay null until that call.
	 */
	private ProductionManager productionManager;
	private JobPreparationManagerListen jobPreparationManagerListen;
	private JobPreparationManagerChange jobPreparationManagerChange;
	private JobRepositorys jobRepositorys;

	void setParameter(ProductionManager productionManager, JobPreparationManagerListen jobPreparationManagerListen, JobPreparationManagerChange jobPreparationManagerChange,
			JobRepositorys jobRepositorys) {
		this.productionManager = productionManager;
		this.jobPreparationManagerListen = jobPreparationManagerListen;
		this.jobPreparationManagerChange = jobPreparationManagerChange;
		this.jobRepositorys = jobRepositorys;
	}

	@Override
	public void setProducedJobGoodAndSave() throws JobException {
		JobFacade productionJob = null;
		// A null state fails the instanceof test, as does any state other than started, so both
		// cases end in the "Missing Production Job" exception.
		ProductionState productionState = productionManager.getProductionStateListenable().readAdmitNullValue();
		if (productionState instanceof ProductionStateStarted) {
			productionJob = ((ProductionStateStarted) productionState).getProductionJob();
		}
		if (productionJob == null) {
			// too less information
			throw new JobException("Missing Production Job");
		}

		// The flag is set before the repository is chosen, so an unknown source still leaves the
		// in-memory job marked good even though the exception below means nothing is saved.
		productionJob.getJob().setIsGood(true);
		JobRepository jobRepository;
		// The save target follows the job's own source; any source other than JOB_LIST or
		// JOB_MEMORY is rejected.
		if (productionJob.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_LIST)) {
			jobRepository = jobRepositorys.getJobListRepository();
		} else if (productionJob.getJobRepositorySource().equals(JobRepositorys.JobRepositorySource.JOB_MEMORY)) {
			jobRepository = jobRepositorys.getJobMemoryRepository();
		} else {
			throw new JobException("Bad repository " + productionJob.getJobRepositorySource());
		}
		// The repository saves the job first and then refreshes its model with the same facade.
		jobRepository.getJobRepositoryCommands().getSaveJobCommand().saveJob(productionJob);
		jobRepository.updateModel(productionJob);

		JobFacade preparationJob = null;
		// A null preparation state, or one that is not preparing, leaves preparationJob null and
		// ends the method after the save.
		JobPreparationState jobPreparationState = jobPreparationManagerListen.getPrepareStateListenable().readAdmitNullValue();
		if (jobPreparationState instanceof JobPreparationStatePrepare) {
			preparationJob = ((JobPreparationStatePrepare) jobPreparationState).getPrepareJob();
		}
		// A match needs both the same source and the same id: a production job with id 7 from
		// JOB_LIST does not match a preparation job with id 7 from JOB_MEMORY, so nothing is
		// copied.
		if (preparationJob == null || !preparationJob.getJobRepositorySource().equals(productionJob.getJobRepositorySource())
				|| preparationJob.getJob().getId() != productionJob.getJob().getId()) {
			return;
		}

		// The values are copied before update is called, so preparation refreshes with the
		// transferred values already in place.
		transferProcessData(productionJob, preparationJob);
		jobPreparationManagerChange.update();
	}

	private void transferProcessData(JobFacade fromJob, JobFacade toJob) {
		toJob.getJob().setProcessDataLastModified(fromJob.getJob().getProcessDataLastModified());

		// Only indexes present in both jobs are copied: with 4 production units and 3 preparation
		// units, units 0 to 2 are copied, and the fourth production unit is skipped.
		for (int i = 0; i < Math.min(fromJob.getJob().getPrintUnitCount(), toJob.getJob().getPrintUnitCount()); i++) {
			transferProcessData(fromJob.getJob().getPrintUnit(i), toJob.getJob().getPrintUnit(i));
		}
	}

	private void transferProcessData(DomainJobPrintUnit fromUnit, DomainJobPrintUnit toUnit) {
		// The length and side configurations go through the same register-control and motion
		// transfer.
		transferChannelProcessData(fromUnit.getConfigurationLength(), toUnit.getConfigurationLength());
		transferChannelProcessData(fromUnit.getConfigurationSide(), toUnit.getConfigurationSide());
		transferMeasurementProcessData(fromUnit.getMeasurement(), toUnit.getMeasurement());
	}

	private void transferChannelProcessData(DomainPrintUnitConfiguration from, DomainPrintUnitConfiguration to) {
		transferRegisterControlProcessData(from.getRegisterControl(), to.getRegisterControl());
		transferMotion(from.getMotion(), to.getMotion());
	}

	private void transferRegisterControlProcessData(DomainPrintUnitConfigurationRegisterControl from, DomainPrintUnitConfigurationRegisterControl to) {
		transferInsetterLevel(from.getInsetterLevel(), to.getInsetterLevel());
		transferSetValues(from.getSetValuesMm(), to.getSetValuesMm());
	}

	/**
	 * Each transfer below mirrors presence: a value missing in the source deletes the target's
	 * value instead of leaving an older one behind.
	 */
	private void transferInsetterLevel(DomainPrintUnitConfigurationRegisterControlInsetterLevel from, DomainPrintUnitConfigurationRegisterControlInsetterLevel to) {
		if (from.hasValue()) {
			to.setValue(from.getValue());
		} else {
			to.deleteValue();
		}
	}

	/**
	 * The fix and sequential set values are mirrored independently, so one can be copied while the
	 * other is deleted.
	 */
	private void transferSetValues(DomainPrintUnitConfigurationRegisterControlSetValues from, DomainPrintUnitConfigurationRegisterControlSetValues to) {
		if (from.hasFix()) {
			to.setFix(from.getFix());
		} else {
			to.deleteFix();
		}
		if (from.hasSequential()) {
			to.setSequential(from.getSequential());
		} else {
			to.deleteSequential();
		}
	}

	private void transferMotion(DomainJobConfigurationMotion from, DomainJobConfigurationMotion to) {
		if (from.hasTargetPositionMm()) {
			to.setTargetPositionMm(from.getTargetPositionMm());
		} else {
			to.deleteTargetPositionMm();
		}
	}

	/**
	 * Six measurement settings are mirrored one by one, each by the same has/set/delete pattern.
	 */
	private void transferMeasurementProcessData(DomainPrintUnitMeasurement from, DomainPrintUnitMeasurement to) {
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
