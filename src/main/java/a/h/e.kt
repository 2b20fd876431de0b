package a.h

/**
 * Open and empty; it only extends d to continue the chain.
 */
open class e : d()
