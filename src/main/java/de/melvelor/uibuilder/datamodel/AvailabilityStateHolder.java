package de.melvelor.uibuilder.datamodel;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

/**
 * Interface to expose the availability state of any UI related property. Implementors of this
 * interface must return a propertymanager that manages changes in the {@link EnabledSupported}
 * state.
 * 
 * The <code>enabled</code> state specifies whether an element should be shown in enabled style
 * (i.e. normal style) or disabled style (i.e. grey styled for buttons etc.). Or it is not
 * supported at all and nothing on screen should be shown at all.
 * 
 * The {@link EnabledSupported} is a more precise specification of the UI state, compared to the
 * {@link Visibility} state, because it is clear that elements can still appear on screen but always
 * <code>disabled</code>. Elements that are <code>disabled</code> or <code>not_supported</code> must
 * also appear disabled, when they are shown together with proxies of other visual componentes, e.g.
 * when used in tiles. So an element of <code>type page</code> can be used as a tile, too. Even when
 * the element does not want to painted itself, it will have to do something, when its
 * {@link EnabledSupported} value has changed, for its proxies to be aware of the changed state.
 * 
 * 
 */
public interface AvailabilityStateHolder {

	/**
	 * returns a Listenable to the EnabledSupported state that implementors of this interface hold.
	 * 
	 * @return a Listenable on which interested listeners may registered.
	 */
	Listenable<EnabledSupported> getEnabledSupportedListenable();
}
