/*
 * Implements LiveImageView without any image, and the factory returns it when no sensor variant is
 * given. It supplies an empty panel and button panel, movement flags that are set to false, and
 * texts for the position spinner. Most lifecycle methods do nothing; reconnect only hides the top
 * display button panel handed in by the caller.
 */
package de.melvelor.register.presentation.form.prod.register;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.touch.EPanel;

class InvisibleLiveImageView implements LiveImageView
{
	private static final II18N i18n = I18N.getInstance();
	private final EPanel emptyViewPanel;
	private final CellConstraints emptyViewPanelCellConstraints;
	private final EPanel topDisplayButtonPanel;
	private final EPanel emptyButtonPanel;
	private final LiveImageViewI18n liveImageViewI18n;
	/**
	 * Both movement managers get false in the constructor, and no method in this class changes
	 * them afterwards.
	 */
	private final DefaultPropertyManager<Boolean> gateMovementActiveManager;
	private final DefaultPropertyManager<Boolean> markMovementActiveManager;

	public InvisibleLiveImageView(final EPanel topDisplayButtonPanel)
	{
		super();
		this.topDisplayButtonPanel = topDisplayButtonPanel;
		markMovementActiveManager = new DefaultPropertyManager<Boolean>(InvisibleLiveImageView.class.getSimpleName()
				+ "-markMovementActive");
		markMovementActiveManager.getChangeable().change(false);
		gateMovementActiveManager = new DefaultPropertyManager<Boolean>(InvisibleLiveImageView.class.getSimpleName()
				+ "-gateMovementActive");
		gateMovementActiveManager.getChangeable().change(false);
		// The empty panel fills cell 1,1 in both directions of a JGoodies FormLayout.
		emptyViewPanelCellConstraints = new CellConstraints("1, 1, fill, fill");
		emptyViewPanel = new EPanel();
		emptyButtonPanel = new EPanel();
		liveImageViewI18n = new LiveImageViewI18n()
		{

			@Override
			public String getPositionSpinnerTooltip()
			{
				// Label and tooltip are looked up on each call, so they follow the current
				// language even though updateI18NResources does nothing.
				return i18n.getString("melvelor.register.production.oscilogram.torposition.tooltip");
			}

			@Override
			public String getPositionSpinnerLabel()
			{
				return i18n.getString("melvelor.register.production.oscilogram.torposition");
			}

			@Override
			public String getPositionPerImpressionSpinnerLabel()
			{
				// The per-impression spinner gets an empty label and an empty tooltip.
				return "";
			}

			@Override
			public String getPositionPerImpressionSpinnerTooltip()
			{
				return "";
			}
		};
	}

	@Override
	public EPanel getPanel()
	{
		return emptyViewPanel;
	}

	@Override
	public CellConstraints getPanelCellConstraints()
	{
		return emptyViewPanelCellConstraints;
	}

	@Override
	public EPanel getButtonPanel()
	{
		return emptyButtonPanel;
	}

	@Override
	public void updateI18NResources(final II18N ii18n)
	{
		// Intentional left blank.
	}

	@Override
	public LiveImageViewI18n getLiveImageViewI18n()
	{
		return liveImageViewI18n;
	}

	@Override
	public Listenable<Boolean> getGateMovementActiveListenable()
	{
		return gateMovementActiveManager.getListenable();
	}

	@Override
	public Listenable<Boolean> getMarkMovementActiveListenable()
	{
		return markMovementActiveManager.getListenable();
	}

	@Override
	public void disconnect()
	{
		// Intentional left blank.
	}

	@Override
	public void reconnect()
	{
		// Hides the top display button panel on every reconnect; no method in this class makes it
		// visible again.
		topDisplayButtonPanel.setVisible(false);
	}

	@Override
	public void dispose(){
	    // Intentional left blank.
	}

	@Override
	public void updateButtonPanel(){
	    // Intentional left blank.
	}

}
