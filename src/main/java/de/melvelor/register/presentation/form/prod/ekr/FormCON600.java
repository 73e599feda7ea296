/*
 * Builds the production form for CON600 EKRs. It creates one Double-typed EKR panel per enabled
 * CON600 EKR, orders them by index and places them in a panel grid added to the form. Each panel
 * gets its own i18n delegate, whose product key tracks that EKR's subdivision feedback.
 * getFacadeObjects must have filled the facades before init uses them, and init must build the
 * grid before reconnect, disconnect, updateI18NResources or dispose use it.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.machine.component.ekr.api.EKRProducts;
import de.melvelor.register.machine.component.ekr.api.common.CommonEKR;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600EKR;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600Product;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.feedback.ConfigurationAdapter;
import de.melvelor.register.presentation.form.AbstractBusinessForm;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Form used to display CON600 EKR values.
 */
public class FormCON600 extends AbstractBusinessForm {

	private static final long serialVersionUID = 1692109649994337471L;

	/**
	 * The EKR panel grid component.
	 */
	private EKRPanelGrid<Double> ekr60PanelGrid;

	/**
	 * Job context.
	 */
	private IJobContext jobContext;

	/**
	 * Motor configuration facade.
	 */
	private IMotorConfigurationFacade motorConfigurationFacade;

	/**
	 * EKR products facade
	 */
	private EKRProducts ekrProducts;

	/**
	 * @see AbstractBusinessForm#init()
	 */
	@Override
	public void init() {
		super.init();

		ILayout layout = super.layoutDatabase
				.getLayout("presentation.form.prod.EKR60ProComForm");
		FormLayout mainLayout = layout.getFormLayout();
		super.setLayout(mainLayout);

		// Orders EKRs by ascending index, so the grid receives its panels in index order. For
		// indices 2 and 0, compare returns 1, which places index 0 first.
		Comparator<CommonEKR<Double>> comparator = new Comparator<CommonEKR<Double>>() {
			@Override
			public int compare(final CommonEKR<Double> ekrOne,
					final CommonEKR<Double> ekrTwo) {
				return ekrOne.getIndex() < ekrTwo.getIndex() ? -1 : 1;
			}
		};

		SortedMap<CommonEKR<Double>, EKRPanel<Double>> ekrPanelMap = new TreeMap<CommonEKR<Double>, EKRPanel<Double>>(
				comparator);

		// If the CON600 product is not supported, the map stays empty and the grid is initialized
		// with no panels.
		Con600Product product = ekrProducts.getCon600();
		if (product.isSupported()) {
			final String productKeyUnknown = "melvelor.register.production.ekr.productkeyunknown";
			final String proCom60Key = "melvelor.register.production.ekr.ekr60procom";
			final String con500Key = "melvelor.register.production.ekr.ekr500con";
			final String con600Key = "melvelor.register.production.ekr.ekr600con";
			final String percentValueUnitKey = "melvelor.units.percent";
			final String mmValueUnitKey = "melvelor.unit.length.mm";

			// The columns are a fixed 6px gap, a growing column for the positions-and-error panel
			// and a preferred-size column for the mode panel, so the mode panel sits on the right.
			// One instance is shared by every panel created in the loop.
			final PMEPanelDelegate pmePanelDelegate = new PMEPanelDelegate() {
				private final FormLayout pmePanelLayout = new FormLayout(
						"6px, p:grow, p", "p:grow");
				private final CellConstraints modePanelCC = new CellConstraints(
						3, 1);
				private final CellConstraints paePanelCC = new CellConstraints(
						2, 1);

				@Override
				public CellConstraints getPositionsAndErrorPanleCellconstraints() {
					return paePanelCC;
				}

				@Override
				public CellConstraints getModePanelCellconstraints() {
					return modePanelCC;
				}

				@Override
				public FormLayout getFormLayout() {
					return pmePanelLayout;
				}
			};

			for (Con600EKR ekr : product.getRepository().getEKRList()) {
				// Only EKRs whose enabled value reads true get a panel.
				if (ekr.getEnabledListenable().readAdmitNullValue()) {
					// Looks up the same EKR again by its index to reach the subdivision listenable
					// of its feedback.
					Listenable<ConfigurationAdapter.EkrSubdivision> subdivisionListenable = ekrProducts
							.getCon600().getRepository().getEKR(ekr.getIndex())
							.getFeedback().getSubdivisionListenable();

					// Edges one and two use millimetre units, while edge three and the motor use
					// percent.
					final EkrI18nDelegate i18nDelegate = new EkrI18nDelegate(
							proCom60Key, con500Key, con600Key,
							productKeyUnknown, mmValueUnitKey, mmValueUnitKey,
							percentValueUnitKey, percentValueUnitKey);

					// Until the first subdivision notification, the delegate keeps the ProCom60
					// key.
					subdivisionListenable.addListener(i18nDelegate
							.getEkrSubdivisionListener());

					EKRPanel<Double> ekr60Panel = new EKRPanel<Double>(
							layoutDatabase, i18nDelegate, pmePanelDelegate,
							Double.class);

					ekrPanelMap.put(ekr, ekr60Panel);
				}
			}
		}

		ekr60PanelGrid = new EKRPanelGrid<Double>(layoutDatabase);
		ekr60PanelGrid.init(ekrPanelMap, jobContext
				.getPrintUnitContainerFacade(), motorConfigurationFacade);
		// Follows the text direction horizontally and pins the grid to the top, at the grid's own
		// column and row.
		CellConstraints.Alignment alignment = isAlignedRightToLeft() ? CellConstraints.RIGHT
				: CellConstraints.LEFT;
		super.add(ekr60PanelGrid.getPanel(), new CellConstraints(
				ekr60PanelGrid.getCellConstraints().gridX,
				ekr60PanelGrid.getCellConstraints().gridY, alignment,
				CellConstraints.TOP));
	}

	/**
	 * @see AbstractBusinessForm#reconnect()
	 */
	@Override
	public void reconnect() {
		// Texts are refreshed from the global I18N instance before the grid reconnects with the
		// current text direction.
		super.reconnect();
		updateI18NResources(I18N.getInstance());

		ekr60PanelGrid.reconnect(isAlignedRightToLeft());
	}

	@Override
	public void disconnect() {
		super.disconnect();
		ekr60PanelGrid.disconnect();
	}

	/**
	 * Update localized resources.
	 * 
	 * @param i18n localization
	 */
	public void updateI18NResources(final II18N i18n) {
		ekr60PanelGrid.updateI18NResources(i18n);
	}

	/**
	 * Disconnects and disposes the panel grid.
	 */
	public void dispose() {
		disconnect();

		ekr60PanelGrid.dispose();
	}

	/**
	 * @see AbstractBusinessForm#getFacadeObjects()
	 */
	@Override
	protected boolean getFacadeObjects() {
		// The job context is looked up under the IEditJobContext name and cast to IJobContext. The
		// result is true only when both the products facade and the motor facade were found.
		IQueryInterfaceManager iQim = InterfaceManager.getInstance();

		ekrProducts = (EKRProducts) iQim.queryInterface(EKRProducts.class
				.getName());
		motorConfigurationFacade = (IMotorConfigurationFacade) iQim
				.queryInterface(IMotorConfigurationFacade.class.getName());
		jobContext = (IJobContext) iQim.queryInterface(IEditJobContext.class
				.getName());

		return ekrProducts != null && motorConfigurationFacade != null;
	}
}
