/*
 * A product review with the reviewer's avatar URLs in three sizes. The JSON keys "96", "48" and
 * "24" cannot be Kotlin names, so @SerializedName maps them onto named fields.
 */
package com.zenlezo.app75223.ModelClasses.products

import com.google.gson.annotations.SerializedName

class ProductReviews {
    var reviewer: String? = null
    var reviewer_avatar_urls: AvatarUrls = AvatarUrls()
    var date_created: String = ""
    var rating: Int? = null
    var review: String? = null
}

class AvatarUrls {
    @SerializedName("96")
    var nineSix: String = ""
    @SerializedName("48")
    var fourEight: String = ""
    @SerializedName("24")
    var twoFour: String = ""
}
