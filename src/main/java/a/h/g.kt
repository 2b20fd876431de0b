package a.h

/**
 * Open and empty; it only extends f to continue the chain.
 */
open class g : f()
