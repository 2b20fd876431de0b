package a.h

/**
 * Open and empty; it only extends e to continue the chain.
 */
open class f : e()
