package a.g

/**
 * R is not used by e(); it only tags implementers with a type.
 */
interface a_2<R> {
    fun e(): String
}
