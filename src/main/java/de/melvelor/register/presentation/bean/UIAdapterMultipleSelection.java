/*
 * Lets a set of check boxes edit a selection of several domain elements. When a button made for an
 * element is toggled, it copies the selection last pushed in through setModelSelection, adds or
 * removes its element and passes the new set to the selection facility. That facility must be set
 * before any button is clicked. Listeners of getSelectedDomainListenable see only what
 * setModelSelection writes, because a click does not write the property itself.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.touch.ECheckBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;

public class UIAdapterMultipleSelection<T> implements ButtonLifecycleManager<T>, ModelDomainSelection<T>
{
	private final DefaultPropertyManager<Collection<T>> selectedDomainManager = new DefaultPropertyManager<Collection<T>>(
			UIAdapterMultipleSelection.class.getSimpleName());

	private SelectionFacility<Collection<T>> multipleSelectionFacility;

	public UIAdapterMultipleSelection()
	{
	}

	public void setMultipleSelectionFacility(final SelectionFacility<Collection<T>> multipleSelectionFacility)
	{
		this.multipleSelectionFacility = multipleSelectionFacility;
	}

	public void setModelSelection(final Collection<T> modelSelection)
	{
		selectedDomainManager.getChangeable().change(modelSelection);
	}

	public Listenable<Collection<T>> getSelectedDomainListenable()
	{
		return selectedDomainManager.getListenable();
	}

	public AbstractButton createButtonForDomainElement(final T domainElement)
	{
		final AbstractButton button = new ECheckBox();

		button.setVisible(false);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				// The click works on a copy, so the collection held by the property is not
				// modified here, and a null selection counts as empty.
				final Collection<T> selectedDomain = selectedDomainManager.getListenable().readAdmitNullValue();

				Set<T> newSelectedDomain;

				if (selectedDomain == null)
				{
					newSelectedDomain = new HashSet<T>();
				}
				else
				{
					newSelectedDomain = new HashSet<T>(selectedDomain);
				}

				// isSelected already reports the check box's new state when the event fires.
				// Adding an element that is already present, or removing one that is absent,
				// leaves the set unchanged.
				if (((AbstractButton) e.getSource()).isSelected())
				{
					// Add domain element to selection
					newSelectedDomain.add(domainElement);
				}
				else
				{
					// Remove domain element from selection
					newSelectedDomain.remove(domainElement);
				}

				multipleSelectionFacility.select(newSelectedDomain);
			}
		});

		return button;
	}

	/**
	 * Check boxes join no ButtonGroup here, so there is nothing to undo when one is discarded.
	 */
	public void invalidateButton(final AbstractButton button)
	{
	}
}
