package a.g

/**
 * Adds no members; implementers still have to provide e() from a_2.
 */
interface d<R> : a_2<R>
