/*
 * Lets a group of radio buttons choose exactly one domain element. Clicking a button passes its
 * element to the single-selection facility, which must be set beforehand, and the ButtonGroup
 * keeps at most one button selected. Changes come back through the listener returned by
 * getSingleSelectedListener. That listener wraps the element in a one-element set and publishes
 * it, so listeners see the same collection shape as with multiple selection.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.touch.ERadioButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

public class UIAdapterSingleSelection<T> implements ButtonLifecycleManager<T>, ModelDomainSelection<T>
{
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private final DefaultPropertyManager<Collection<T>> selectedDomainManager = new DefaultPropertyManager<Collection<T>>(
			UIAdapterSingleSelection.class.getSimpleName());

	private final Listenable.Listener<T> singleSelectedListener = new Listenable.Listener<T>()
	{
		public void changed(final T selectedDomainElement)
		{
			// A null element still produces a one-element set holding null, because HashSet
			// accepts null.
			final Set<T> aSelectedDomain = new HashSet<T>();

			aSelectedDomain.add(selectedDomainElement);
			selectedDomainManager.getChangeable().change(aSelectedDomain);
		}
	};

	private SelectionFacility<T> singleSelectionFacility;

	public UIAdapterSingleSelection()
	{
	}

	public void setSingleSelectionFacility(final SelectionFacility<T> singleSelectionFacility)
	{
		this.singleSelectionFacility = singleSelectionFacility;
	}

	public Listenable.Listener<T> getSingleSelectedListener()
	{
		return singleSelectedListener;
	}

	public Listenable<Collection<T>> getSelectedDomainListenable()
	{
		return selectedDomainManager.getListenable();
	}

	public AbstractButton createButtonForDomainElement(final T domainElement)
	{
		final AbstractButton button = new ERadioButton();

		button.setVisible(false);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				singleSelectionFacility.select(domainElement);
			}
		});
		// Putting every button in the shared group makes selecting one deselect the others.
		// invalidateButton has to remove the button again, or the group keeps a reference to a
		// discarded button.
		buttonGroup.add(button);

		return button;
	}

	public void invalidateButton(final AbstractButton button)
	{
		buttonGroup.remove(button);
	}
}
