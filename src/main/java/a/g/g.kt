package a.g

/**
 * Marker interface with no members and no supertypes at all.
 */
interface g
