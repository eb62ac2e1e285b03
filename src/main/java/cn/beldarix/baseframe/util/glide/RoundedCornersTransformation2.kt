package cn.beldarix.baseframe.util.glide

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/** wasabeef's rounded corners, named by the corners this library uses. */
class RoundedCornersTransformation2(radius: Int, margin: Int, cornerType: CornerType = CornerType.ALL) :
        RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.valueOf(cornerType.name)) {

    enum class CornerType { ALL, TOP, LEFT, BOTTOM, RIGHT }
}
