package a.h

open class i : h() {

    companion object {

        /**
         * 判断两个字符串是否相等（忽略大小写可选）。
         */
        @JvmStatic
        fun a(
            value: String?,
            other: String?,
            ignoreCase: Boolean = false
        ): Boolean {
            // Null matches only null, so a(null, null) is true, while a("A", "a") is false.
            if (value == null) {
                return other == null
            }
            return if (!ignoreCase) {
                value == other
            } else {
                value.equals(other, ignoreCase = true)
            }
        }
    }
}
