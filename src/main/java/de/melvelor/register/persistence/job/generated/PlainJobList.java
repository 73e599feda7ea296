/*
 * Serializable list of Pjob entries kept in insertion order, with add, remove and bulk clear.
 */
package de.melvelor.register.persistence.job.generated;

import java.util.ArrayList;
import java.util.List;

/**
 * The root element of the plain job list file: one pjob entry per stored job.
 */
public class PlainJobList implements java.io.Serializable {

	private final List<Pjob> pjobList;

	public PlainJobList() {
		super();
		this.pjobList = new ArrayList<Pjob>();
	}

	public void addPjob(final Pjob vPjob) {
		this.pjobList.add(vPjob);
	}

	public Pjob[] getPjob() {
		// Returns a fresh array, so changing it leaves the list unchanged; an empty list gives an
		// empty array.
		return this.pjobList.toArray(new Pjob[0]);
	}

	public int getPjobCount() {
		return this.pjobList.size();
	}

	public boolean removePjob(final Pjob vPjob) {
		return this.pjobList.remove(vPjob);
	}

	public void removeAllPjob() {
		this.pjobList.clear();
	}

}
