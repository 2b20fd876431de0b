package a.h

/**
 * Open root of the b_2 to l class chain, with no members.
 */
open class b_2
