package a.h

/**
 * Open and empty; subclasses get the companion a() of i.
 */
open class j : i()
