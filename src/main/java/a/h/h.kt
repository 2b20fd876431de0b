package a.h

/**
 * Open and empty; it only extends g to continue the chain.
 */
open class h : g()
