package a.h

/**
 * Open and empty; it only extends j to continue the chain.
 */
open class k : j()
