package a.h

/**
 * Open and empty; last class shown in the b_2 chain.
 */
open class l : k()
