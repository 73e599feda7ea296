/*
 * Shared id accessors, letting code handle line and dot markfields alike by their id.
 */
package de.melvelor.register.domain.partialmarkfields.api;

/**
 * What line (partial) and dot markfields have in common: the id that identifies the markfield.
 */
public interface DomainCommonMarkField {

	int getId();

	void setId(int id);
}
