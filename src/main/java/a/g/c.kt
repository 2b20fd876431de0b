package a.g

/**
 * Marker interface with no members, extended by b_2 in this package.
 */
interface c
