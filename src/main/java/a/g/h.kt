package a.g

/**
 * Adds no members; its only requirement is e() inherited from a_2.
 */
interface h<R> : a_2<R>
