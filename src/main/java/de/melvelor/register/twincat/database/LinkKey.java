package de.melvelor.register.twincat.database;

/**
 * Key for a pair of link aliases.
 * 
 */
class LinkKey {
	private final String linkAliasA;
	private final String linkAliasB;

	/**
	 * Constructs a new {@code LinkKey} object.
	 * 
	 * @param linkAliasA
	 *            A link alias. Can be {@code null}.
	 * @param linkAliasB
	 *            A link alias. Can be {@code null}.
	 */
	LinkKey(final String linkAliasA, final String linkAliasB) {
		this.linkAliasA = linkAliasA;
		this.linkAliasB = linkAliasB;
	}

	@Override
	public int hashCode() {
		// Uses the usual base-31 combination, and null aliases hash as 0. Because order matters,
		// (a, b) and (b, a) usually hash differently.
		final int PRIME = 31;

		int result = 1;

		result = PRIME * result + (linkAliasA == null ? 0 : linkAliasA.hashCode());
		result = PRIME * result + (linkAliasB == null ? 0 : linkAliasB.hashCode());

		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		final LinkKey other = (LinkKey) obj;

		// A null alias equals only null, consistent with hashCode.
		if (linkAliasA == null) {
			if (other.linkAliasA != null) {
				return false;
			}
		} else if (!linkAliasA.equals(other.linkAliasA)) {
			return false;
		}

		if (linkAliasB == null) {
			if (other.linkAliasB != null) {
				return false;
			}
		} else if (!linkAliasB.equals(other.linkAliasB)) {
			return false;
		}

		return true;
	}
}
