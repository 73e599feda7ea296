/*
 * Lays out one notification as an icon on the left and its localized text on the right, inside a
 * line border. The form layout fixes a 65 px icon column, a 10 px gap, a 255 px text column and a
 * trailing 10 px gap, all in one 44 px row. paintComponent adds a separator at the icon column's
 * edge. showNotification swaps icon and text for each new message and lays the panel out again.
 */
package de.melvelor.register.presentation.message;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.message.api.Message;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextArea;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.IconCache;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;

class NotificationMessagePanel extends EPanel
{
	private static final long serialVersionUID = 1L;

	private final Icon messageIconError  = IconCache.getIcon("/de/melvelor/touch/log/logInd_Error_en.png");
	private final Icon messageIconInfo   = IconCache.getIcon("/de/melvelor/touch/log/logInd_Info_en.png");
	private final Icon messageIconAlarm  = IconCache.getIcon("/de/melvelor/touch/log/logInd_Alarm_en.png");

	private final ELabel iconLabel;
	private final EPanel messagePanel;
	private final ETextArea messageTextArea;

	NotificationMessagePanel()
	{
		this.iconLabel = new ELabel();
		this.messageTextArea = new ETextArea();

		messageTextArea.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 0 ) );
		// Transparent so the panel background shows behind the text.
		messageTextArea.setOpaque( false );
		messageTextArea.setEditable( false );


		setLayout( new FormLayout( "65px, 10px, 255px, 10px", "44px" ) );
		setBorder( BorderFactory.createLineBorder( MelvelorColor.getBorderColor() ) );

		CellConstraints cons = new CellConstraints();
		add( iconLabel, cons.xywh( 1, 1, 1, 1, CellConstraints.CENTER, CellConstraints.FILL ) );
		CellConstraints conss = new CellConstraints();

		messagePanel = new EPanel( new BorderLayout() );
		add( messagePanel, conss.xywh( 3, 1, 1, 1, CellConstraints.FILL, CellConstraints.FILL ) );

		// Glue above and below keeps the text area in the centre slot of the BorderLayout.
		messagePanel.add( Box.createVerticalGlue(), BorderLayout.NORTH );
		messagePanel.add( messageTextArea, BorderLayout.CENTER );
		messagePanel.add( Box.createVerticalGlue(), BorderLayout.SOUTH );
	}


	@Override
	protected void paintComponent( Graphics g )
	{
		super.paintComponent( g );

		g.setColor( MelvelorColor.getBorderColor() );

		// x = 65 matches the icon column's width, so the line separates icon from text over the
		// full height.
		g.drawLine( 65, 0, 65, getHeight() );
	}


	void showNotification( final Message message )
	{
		final String messageValue = message.getInternationalizedMessage( I18N.getInstance() );

		final Icon icon;

		// WARNING maps to the alarm icon; ERROR and any other type use the error icon.
		switch (message.getType())
		{
			case ERROR:
				icon = messageIconError;
				break;
			case INFO:
				icon = messageIconInfo;
				break;
			case WARNING:
				icon = messageIconAlarm;
				break;
			default:
				icon = messageIconError;
				break;
		}

		iconLabel.setIcon( icon );
		messageTextArea.setText( messageValue );

		// Lays the panel out again after the icon and text have changed.
		super.doLayout();
	}

}
