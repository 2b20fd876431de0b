package a.g

/**
 * Empty interface with one type parameter, joined by f.
 */
interface e<R>
