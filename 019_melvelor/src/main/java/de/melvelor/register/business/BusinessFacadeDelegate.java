/*
 * Builds the business facades and hands them out through one delegate. The materials, units,
 * validator and HMI information facades exist from construction. Machine options, application
 * parameters, AMR settings and the partial mark field container are created by init from the
 * configuration facade, machine unit repository and measurement area. Getters that call
 * throwIfNotInitialized raise IllegalStateException until init has created the container. The
 * other getters answer at any time, so getApplicationParametersFacade returns null before init.
 * dispose releases the validator that init starts last.
 */
package de.melvelor.register.business;

import de.melvelor.register.business.partialmarkfield.AmrSettings;
import de.melvelor.register.business.partialmarkfield.AmrSettingsFactory;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.MeasurementTwoDimensionalArea;
import de.melvelor.register.business.partialmarkfield.PartialMarkFieldFacadeContainer;
import de.melvelor.register.business.partialmarkfield.SaveDelegate;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.business.service.hmiinfo.HmiInformationFacade;
import de.melvelor.register.business.service.hmiinfo.IHmiInformationFacade;
import de.melvelor.register.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.dataexchange.PartialMarkFieldsModel;
import de.melvelor.register.dataexchange.VersionsDataModel;

import org.apache.log4j.Logger;

public class BusinessFacadeDelegate implements IBusinessFacadeDelegate {

	private static final Logger log = Logger
			.getLogger(BusinessFacadeDelegate.class);

	/**
	 * Stays null until init; getMachineOptionsFacade refuses access before then.
	 */
	private IMachineOptionsFacade machineOptionsFacade;
	private final IMaterialsFacade materialsFacade = new MaterialsFacade();
	private final IUnitsFacade unitsFacade = new UnitsFacade();
	private final IsGoodValidator isGoodValidator = new IsGoodValidator();
	/**
	 * \c false as long as the delegate is not initialized.
	 */
	private boolean isInitialized = false;
	private IPartialMarkFieldContainer partialMarkFieldContainer;
	private final IHmiInformationFacade hmiInformationFacade = new HmiInformationFacade(
			VersionsDataModel.getInstance());
	private IConfigurationFacade configurationFacade;
	private IApplicationParametersFacade applicationParametersFacade;
	private AmrSettings amrSettings;
	private MeasurementTwoDimensionalArea measurementTwoDimensionalArea;

	public BusinessFacadeDelegate() {
	}

	@Override
	public IHmiInformationFacade getHmiInformationFacade() {
		return this.hmiInformationFacade;
	}

	@Override
	public IPartialMarkFieldContainer getPartialMarkFieldContainer() {
		throwIfNotInitialized();

		return partialMarkFieldContainer;
	}

	/**
	 * Logs at fatal level before throwing, so a call made before init leaves a log entry as well
	 * as failing.
	 */
	protected void throwIfNotInitialized() {
		if (!isInitialized) {
			log.fatal("Not initialized");
			throw new IllegalStateException("Not initialized");
		}
	}

	@Override
	public IMachineOptionsFacade getMachineOptionsFacade() {
		throwIfNotInitialized();

		return machineOptionsFacade;
	}

	@Override
	public IPrintUnitOptionsContainerFacade getPrintUnitOptionsContainerFacade() {
		throwIfNotInitialized();

		// Comes from the PrintUnitOptionsContainerFacade singleton rather than from a field, yet
		// is still refused before init.
		IPrintUnitOptionsContainerFacade facade = PrintUnitOptionsContainerFacade.getInstance();
		
		return facade;
	}

	/**
	 * Order matters: the AMR settings and the measurement area must be set before
	 * createPartialMarkFieldsFacade, which passes both to the container. If creating the container
	 * throws, isInitialized stays false and the validator is not initialized, so the guarded
	 * getters keep refusing.
	 */
	public void init(
			IConfigurationFacade aConfigurationFacade,
			MachineUnitRepository aMachineUnitRepository,
			MeasurementTwoDimensionalArea aMeasurementTwoDimensionalArea)
			throws MelvelorBusinessException {
		this.configurationFacade = aConfigurationFacade;
		this.measurementTwoDimensionalArea = aMeasurementTwoDimensionalArea;
		this.applicationParametersFacade = new ApplicationParametersFacade();
		// Create facades
		this.machineOptionsFacade = new MachineOptionsFacade(
				this.configurationFacade,
				aMachineUnitRepository);
		this.amrSettings = AmrSettingsFactory.createAmrSettings(aConfigurationFacade);
		
		createPartialMarkFieldsFacade();
		// Set only once the container exists; isGoodValidator.init runs afterwards, so the
		// delegate already counts as initialized if that call throws.
		isInitialized = true;
		isGoodValidator.init();
	}

	/**
	 * Reads the partial mark fields and the dot mark fields from the PartialMarkFieldsModel
	 * singleton and wraps them in a container with a save callback. A read failure becomes
	 * FACADE_NOT_INITIALIZED, with the cause attached.
	 */
	private void createPartialMarkFieldsFacade()
			throws MelvelorBusinessException {
		try {
			SaveDelegate saveDelegate = new SaveDelegate() {

				@Override
				public void save() throws MelvelorBusinessException {
					try {
						// Each save goes through the model singleton at the time of the call; a
						// failure is reported only by the code ACCESS_TO_DGC_DATA_MODEL_FAILED.
						PartialMarkFieldsModel.getInstance().savePartialMarkFields();
					} catch (MelvelorDataExchangeException e) {
						throw new MelvelorBusinessException(
								MelvelorBusinessException.ACCESS_TO_DGC_DATA_MODEL_FAILED);
					}
				}
			};
			this.partialMarkFieldContainer = new PartialMarkFieldFacadeContainer(
					PartialMarkFieldsModel.getInstance()
							.getPartialMarkFields(),
					PartialMarkFieldsModel.getInstance()
							.getPartialDotMarkFields(),
					this.amrSettings,
					this.measurementTwoDimensionalArea,
					saveDelegate);

		} catch (MelvelorDataExchangeException e) {
			throw new MelvelorBusinessException(
					MelvelorBusinessException.FACADE_NOT_INITIALIZED, e);
		}
	}

	/**
	 * Releases only the validator and does not check isInitialized.
	 */
	public void dispose() {
		isGoodValidator.dispose();
	}

	@Override
	public IMaterialsFacade getMaterialFacade() {
		return this.materialsFacade;
	}

	@Override
	public IUnitsFacade getUnitsFacade() {
		return this.unitsFacade;
	}

	@Override
	public IApplicationParametersFacade getApplicationParametersFacade() {
		return this.applicationParametersFacade;
	}
}
