package a.h

/**
 * Open and empty; it only extends c to continue the chain.
 */
open class d : c()
