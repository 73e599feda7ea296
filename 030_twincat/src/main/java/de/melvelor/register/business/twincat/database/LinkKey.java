/*
 * Map key for an ordered pair of link aliases; equality and hash compare both aliases by value,
 * and a null alias is equal only to null.
 */
package de.melvelor.register.business.twincat.database;

class LinkKey {
	private final String linkAliasA;
	private final String linkAliasB;

	LinkKey(final String linkAliasA, final String linkAliasB) {
		this.linkAliasA = linkAliasA;
		this.linkAliasB = linkAliasB;
	}

	@Override
	public int hashCode() {
		// Example: aliases (null, null) give 31 * (31 * 1 + 0) + 0 = 961.
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((this.linkAliasA == null) ? 0 : this.linkAliasA.hashCode());
		result = PRIME * result + ((this.linkAliasB == null) ? 0 : this.linkAliasB.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class match, so a subclass instance never equals a LinkKey.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final LinkKey other = (LinkKey) obj;
		if (this.linkAliasA == null) {
			if (other.linkAliasA != null) {
				return false;
			}
		} else if (!this.linkAliasA.equals(other.linkAliasA)) {
			return false;
		}
		if (this.linkAliasB == null) {
			if (other.linkAliasB != null) {
				return false;
			}
		} else if (!this.linkAliasB.equals(other.linkAliasB)) {
			return false;
		}
		return true;
	}
}
