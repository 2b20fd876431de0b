package a.h

/**
 * Open and empty; it only extends b_2 to continue the chain.
 */
open class c : b_2()
