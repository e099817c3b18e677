package com.dalralin.util.safe;

/**
 * The codes a license header, its versioned entries and its features may hold; a parser checks what
 * it reads against these lists.
 */
public interface HeaderParseable {

	/**
	 * License types (product codes) a header may carry.
	 */
	long[] knownTypes = { 15873125L, 15873126L, 3974885627L, 3974885629L, 15873123L, 15873124L, 15873120L,
			15873113L, 13L, 131L, 132L };

	/**
	 * Versioned entry codes: the machine id, the digest of the server's public key and the license key.
	 */
	long[] knownVersions = { 3974881762L, 3974881763L, 3974881764L };

	long[] knownCodes = knownVersions;

	/**
	 * Feature codes a license may grant.
	 */
	long[] knownFeatureIds = { 3974883046L, 3974883047L, 3974883048L, 3974883049L, 3974883050L, 3974883051L,
			3974883052L, 3974883053L, 3974883054L, 3974883055L, 3974883056L, 3974883057L, 3974883058L,
			3974883059L, 3974883063L, 3974883074L, 3974883075L, 3974883082L, 3974883306L };
}
