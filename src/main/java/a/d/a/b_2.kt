package a.d.a

/**
 * Empty interface with two type parameters, joined by a.g.i.
 */
interface b_2<T, R>
