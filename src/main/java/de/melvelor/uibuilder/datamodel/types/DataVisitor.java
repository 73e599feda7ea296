/*
 * Visitor with one overload per data type, picked when a Data's accept runs.
 */
package de.melvelor.uibuilder.datamodel.types;

public interface DataVisitor {

	void visit(BooleanData boolData);

	void visit(EnumerationData enumerationData);

	void visit(PartialSetData partialSetData);
	
	void visit(RangeData rangeData);
	
	void visit(StringData stringData);
}
