package com.welderia.library.util

/**
 * What ImageCropper makes of a picture: with a size, the centred square scaled to size × size;
 * otherwise, with a maxSize, the whole picture scaled down until its longer side fits. Sizes are
 * in pixels; 0 means unset.
 */
class CropOptions private constructor(builder: Builder) {
    val size: Int = builder.size
    val maxSize: Int = builder.maxSize

    class Builder {
        internal var size = 0
        internal var maxSize = 0

        /**
         * Crops the centred square and scales it to size × size pixels.
         */
        fun setSize(size: Int): Builder {
            this.size = size
            return this
        }

        /**
         * Scales down, keeping the aspect ratio, so that the longer side is at most maxSize
         * pixels. A smaller picture keeps its size.
         */
        fun setMaxSize(maxSize: Int): Builder {
            this.maxSize = maxSize
            return this
        }

        fun build(): CropOptions = CropOptions(this)
    }
}
