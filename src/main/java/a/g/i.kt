package a.g

/**
 * Joins a.d.a.b_2<T, R> with h<R> and declares nothing itself.
 */
interface i<T, R> : a.d.a.b_2<T, R>, h<R>
