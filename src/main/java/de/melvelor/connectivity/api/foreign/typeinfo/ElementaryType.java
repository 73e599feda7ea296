/*
 * Elementary types hand themselves to a visitor through accept, double-dispatch style.
 */
package de.melvelor.connectivity.api.foreign.typeinfo;

public interface ElementaryType {
  void accept(AbstractElementaryTypeVisitor visitor);
}
