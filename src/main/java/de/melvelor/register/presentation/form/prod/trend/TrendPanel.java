/*
 * Lays out the trend machine panel and the button panel in one form layout and forwards init,
 * I18N, reconnect, disconnect and dispose calls to both. reconnect handles the button panel before
 * the machine panel, and disconnect goes in the opposite order.
 */
package de.melvelor.register.presentation.form.prod.trend;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.presentation.model.api.trend.TrendViewModel;
import de.melvelor.touch.EPanel;

import java.awt.Frame;
import java.util.concurrent.ExecutorService;

/**
 * {@link EPanel} to show trend data of its business model {@link TrendViewModel}.
 */
class TrendPanel extends EPanel
{
	private static final long serialVersionUID = 1L;

	private final CellConstraints cellConstraints;

	private final TrendMachinePanel trendMachinePanel;
	private final TrendButtonPanel buttonPanel;

	public TrendPanel(final FormLayout layout, final CellConstraints cellConstraints, final TrendMachinePanel trendMachinePanel,
		final TrendButtonPanel buttonPanel)
	{
		super.setLayout(layout);
		super.setOpaque(false);

		this.cellConstraints = cellConstraints;
		this.trendMachinePanel = trendMachinePanel;
		this.buttonPanel = buttonPanel;

		super.add(trendMachinePanel, trendMachinePanel.getCellConstraints());
		super.add(buttonPanel, buttonPanel.getCellConstraints());
	}

	CellConstraints getCellConstraints()
	{
		return cellConstraints;
	}

	/**
	 * Both children receive the same view model; the button panel also receives the frame, the
	 * file system and this panel.
	 */
	void init(final Frame frame, final ExecutorService timeframeExecutorService, final NavigationAdapter backwardNavigationAdapter,
		final NavigationAdapter forewardNavigationAdapter, final TrendViewModel trendViewModel, final FileSystem fileSystem)
	{
		trendMachinePanel.init(trendViewModel, timeframeExecutorService, backwardNavigationAdapter, forewardNavigationAdapter);
		buttonPanel.init(frame, trendViewModel, fileSystem, this);
	}

	void updateI18N(final II18N i18n)
	{
		trendMachinePanel.updateI18N(i18n);
		buttonPanel.updateI18n(i18n);
	}

	/**
	 * Button panel first, then the machine panel, which registers listeners and starts its
	 * consumer task.
	 */
	void reconnect()
	{
		buttonPanel.reconnect();
		trendMachinePanel.reconnect();
	}

	/**
	 * The machine panel is disconnected before the button panel, the reverse of reconnect.
	 */
	void disconnect()
	{
		trendMachinePanel.disconnect();
		buttonPanel.disconnect();
	}

	void dispose()
	{
		trendMachinePanel.dispose();
		buttonPanel.dispose();
	}
}
