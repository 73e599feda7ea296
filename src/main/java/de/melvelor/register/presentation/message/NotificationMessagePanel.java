/*
 * Shows one message as an icon cell and a text cell in a fixed-size row, with a drawn line between
 * them. The constructor loads the three type icons once and builds the layout. Each
 * showNotification call then reuses those components, swapping only the icon and the localized
 * text and laying the panel out again.
 */
package de.melvelor.register.presentation.message;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.IconCache;
import de.melvelor.framework.message.api.Message;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextArea;
import de.melvelor.touch.MelvelorColor;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;

/**
 * A panel that contains a notification message.
 */
class NotificationMessagePanel extends EPanel {

	private static final long serialVersionUID = 1L;
	private final Icon messageIconError;
	private final Icon messageIconInfo;
	private final Icon messageIconAlarm;
	private final ELabel iconLabel;
	private final EPanel messagePanel;
	private final ETextArea messageTextArea;

	NotificationMessagePanel() {
		super.setOpaque(true);
		super.setBackground(MelvelorColor.getComponentBackground());

		this.messageIconError = IconCache
				.getIcon("/de/melvelor/touch/log/logInd_Error_en.png");
		this.messageIconInfo = IconCache
				.getIcon("/de/melvelor/touch/log/logInd_Info_en.png");
		this.messageIconAlarm = IconCache
				.getIcon("/de/melvelor/touch/log/logInd_Alarm_en.png");
		this.iconLabel = new ELabel();

		this.messageTextArea = new ETextArea();
		this.messageTextArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5,
				0));
		this.messageTextArea.setOpaque(false);
		this.messageTextArea.setEditable(false);

		// Column widths are 65px icon, 10px gap, 255px text and 10px gap, in one 44px row. The
		// separator in paintComponent is drawn at x=65, the icon cell's right edge, so changing
		// the first width means moving that line too.
		setLayout(new FormLayout("65px, 10px, 255px, 10px", "44px"));
		setBorder(BorderFactory.createLineBorder(MelvelorColor.getBorderColor()));

		CellConstraints cc = new CellConstraints();
		add(iconLabel, cc.xywh(1, 1, 1, 1, CellConstraints.CENTER,
				CellConstraints.FILL));

		cc = new CellConstraints();
		this.messagePanel = new EPanel(new BorderLayout());
		this.messagePanel.setOpaque(false);
		add(messagePanel, cc.xywh(3, 1, 1, 1, CellConstraints.FILL,
				CellConstraints.FILL));
		this.messagePanel.add(Box.createVerticalGlue(), BorderLayout.NORTH);
		this.messagePanel.add(this.messageTextArea, BorderLayout.CENTER);
		this.messagePanel.add(Box.createVerticalGlue(), BorderLayout.SOUTH);

	}
	

	@Override
	protected void paintComponent(Graphics g) {
		// The opaque background is filled first and the separator drawn afterwards, so the fill
		// does not paint over the line.
		super.paintComponent(g);
		
		// Separator line between icon and message text
		g.setColor(MelvelorColor.getBorderColor());
		g.drawLine(65,0,65,getHeight());
	}

	void showNotification(Message message) {
		String messageValue = message.getInternationalizedMessage(I18N.getInstance());

		Icon icon;
		// Only ERROR, INFO and WARNING have their own icons, and WARNING uses the alarm icon. Any
		// other type falls through to the error icon, so the label never stays without an icon
		// after a call.
		switch (message.getType()) {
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
		}
		this.iconLabel.setIcon(icon);
		this.messageTextArea.setText(messageValue);
		// The text length can change between calls, so the children are laid out again inside the
		// fixed grid after both the icon and the text are set.
		super.doLayout();
	}
}
