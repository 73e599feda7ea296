/*
 * Works out whether side register may be activated from the currently selected reference marks.
 * The fixed and the sequential listener each store the first mark of their latest list and then
 * recompute. The result is pushed into a Boolean property, and other components subscribe to that
 * property's listenable. onInitializingEnd forces one computation, so subscribers get a value even
 * if no mark list has arrived yet.
 */
package de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;

public class ReferenceMarkSideActivatableDelegate {
	
	private final DefaultPropertyManager<Boolean> referenceMarkSideActiviableProperty;

	
	public ReferenceMarkSideActivatableDelegate() {
		this.referenceMarkSideActiviableProperty = new DefaultPropertyManager<Boolean>(
				ReferenceMarkSideActivatableDelegate.class.getSimpleName() +
				"-referenceMarkSideActiviableProperty");
	}

	private IMark fixReferenceMark;
	private final Listenable.Listener<ReferenceMarks> fixReferenceMarksListener = new Listenable.Listener<ReferenceMarks>(){

		@Override
		public void changed(ReferenceMarks fixReferenceMarks) {
			fixReferenceMark = null;
			// A null or empty list clears the stored mark; in a non-empty list only the first
			// entry counts.
			if(fixReferenceMarks != null && !fixReferenceMarks.getReferenceMarks().isEmpty())
			{
				fixReferenceMark = fixReferenceMarks.getReferenceMarks().get(0);
			}
			actualizeActivation();
		}
	};
	
	private IMark seqReferenceMark;
	private final Listenable.Listener<ReferenceMarks> seqReferenceMarkListener = new Listenable.Listener<ReferenceMarks>(){

		@Override
		public void changed(ReferenceMarks seqReferenceMarks) {
			seqReferenceMark = null;
			if(seqReferenceMarks != null && !seqReferenceMarks.getReferenceMarks().isEmpty())
			{
				seqReferenceMark = seqReferenceMarks.getReferenceMarks().get(0);
			}
			actualizeActivation();
		}
	};
	
	
	
	private void actualizeActivation() {
		IMark referenceMark;
		// The fixed mark takes precedence. With both marks stored, only the fixed mark's flag
		// decides: a fixed mark that is not side-activatable and a sequential mark that is gives
		// false.
		if (fixReferenceMark != null) {
			referenceMark = fixReferenceMark;
		} else if (seqReferenceMark != null) {
			referenceMark = seqReferenceMark;
		} else {
			referenceMark = null;
		}
		
		// should be active as long as no reference mark is selected
		boolean sideActivatable = referenceMark == null ? true : referenceMark
				.isSideActivalable();
		referenceMarkSideActiviableProperty.getChangeable().change(
				sideActivatable);
	}
	
	public Listenable.Listener<ReferenceMarks> getFixReferenceMarksListener() {
		return fixReferenceMarksListener;
	}
	public Listenable.Listener<ReferenceMarks> getSeqReferenceMarksListener() {
		return seqReferenceMarkListener;
	}

	
	public Listenable<Boolean> getReferenceMarkSideActiviableListenable()
	{
		return this.referenceMarkSideActiviableProperty.getListenable();
	}
	
	/**
	 * If no list has been received yet, this publishes true.
	 */
	public void onInitializingEnd()
	{
		this.actualizeActivation();
	}
	
}
