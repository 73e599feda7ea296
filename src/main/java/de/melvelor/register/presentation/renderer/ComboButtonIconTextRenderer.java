package de.melvelor.register.presentation.renderer;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.touch.EComboBoxRenderer;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Simple implementation of an EComboBoxRenderer which shows an i18n text and optionally an i18n icon for a value. The
 * i18n keys are built from a prefix key followed by the value.
 */
public class ComboButtonIconTextRenderer extends EComboBoxRenderer {

  private static final long  serialVersionUID = 1L;

  /** The internationalization interface. */
  protected final II18N      i18n             = I18N.getInstance();

  protected final String     textPrefixKey;
  protected final String     iconPrefixKey;

  /**
   * Default constructor which needs two i18n prefix keys and uses the i18n interface of {@link I18N#getInstance()}.
   * 
   * @param textPrefixKey i18n prefix key for the text definition, cannot be <code>null</code>.
   * @param iconPrefixKey i18n prefix key for the icon definition lookup, if <code>null</code> no icon is used.
   * 
   * @throws IllegalArgumentException If textPrefixKey is <code>null</code>.
   */
  public ComboButtonIconTextRenderer(final String textPrefixKey, final String iconPrefixKey) throws IllegalArgumentException {
    if (textPrefixKey == null)
      throw new IllegalArgumentException("the prefix key for i18n lookup must not be null");
    this.textPrefixKey = textPrefixKey;
    this.iconPrefixKey = iconPrefixKey;

    setHorizontalAlignment(SwingConstants.LEFT);
  }

  /**
   * {@inheritDoc}
   */
  protected void setValueObject(final Object value) {
    if (value != null) {
      // Without an icon prefix, setIcon is never called here, so the component keeps its current
      // icon.
      if (iconPrefixKey != null) {
        // The key is the prefix followed by the value's string form, so prefix "mode." and value 2
        // give "mode.2".
        final Icon icon = i18n.getIcon(iconPrefixKey + value);
        setIcon(icon);
      }

      String text = "?"; //$NON-NLS-1$
      // value is already known to be non-null here, so the text is always looked up. "?" is shown
      // only for null.
      if (value != null) {
        text = i18n.getString(textPrefixKey + value);
      }

      setText(text);
    }
    else {
      setText("?"); //$NON-NLS-1$
      setIcon(null);
    }
  }

}
