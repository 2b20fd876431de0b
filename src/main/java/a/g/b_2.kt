package a.g

/**
 * T is used by no member; c declares no members either.
 */
interface b_2<T> : c
