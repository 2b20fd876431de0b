package a.g

/**
 * Joins e<R> and i<T, R> and declares nothing of its own.
 */
interface f<T, R> : e<R>, i<T, R>
