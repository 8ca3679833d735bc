/*
 * Renders each ProductReviews entry as a list row with reviewer name, avatar, date, star rating
 * and HTML review text, and hides the divider on the last row. getView ignores convertView and
 * inflates a fresh row on every call, so no row is ever reused. The view references are
 * adapter-level lateinit fields that each call overwrites, so they only point into the most
 * recently built row.
 */
package com.zenlezo.app75223.CustomViews

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zenlezo.app75223.ModelClasses.products.ProductReviews
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.MyAdapter_myOrder

import java.text.NumberFormat
import java.util.ArrayList

class ReviewListViewAdapter(
        internal var context: Context,
        internal var resource: Int,
        internal var reviewData: ArrayList<ProductReviews>) :
        ArrayAdapter<ProductReviews>(context, resource, reviewData) {

    private val f: NumberFormat = NumberFormat.getNumberInstance()

    internal lateinit var userName: AppTextViewMedium
    internal lateinit var userReviewDate: AppTextViewRegular
    internal lateinit var userProfilePic: ImageView
    internal lateinit var userRating: RatingBar
    internal lateinit var userReviewContent: AppTextViewRegular
    var pos: Int = 0
    internal lateinit var line: TextView

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    internal var recyclerAdapter: MyAdapter_myOrder? = null
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater = LayoutInflater.from(context)

        // With a null root the row is not attached here, and because convertView is never used,
        // scrolling builds a new view for every row shown.
        val view = layoutInflater.inflate(resource, null, false)
        val reviews: ProductReviews = reviewData[position]

        userName = view.findViewById(R.id.userName)


        userReviewDate = view.findViewById(R.id.userReviewDate)
        userProfilePic = view.findViewById(R.id.userProfilePic)
        userRating = view.findViewById(R.id.userRating)
        userReviewContent = view.findViewById(R.id.userReviewContent)
        line = view.findViewById(R.id.line)

        userName.text = reviews.reviewer

        // Use the largest avatar size that is available
        var imgUrl = ""

        // Only the first non-empty size is taken; the smaller ones are checked only when every
        // larger key is empty.
        if (reviews.reviewer_avatar_urls.nineSix != "")
            imgUrl = reviews.reviewer_avatar_urls.nineSix
        else if (reviews.reviewer_avatar_urls.fourEight != "")
            imgUrl = reviews.reviewer_avatar_urls.fourEight
        else if (reviews.reviewer_avatar_urls.twoFour != "")
            imgUrl = reviews.reviewer_avatar_urls.twoFour

        Glide.with(context).load(imgUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(userProfilePic)
        // The timestamp's "T" separator is replaced with a space, so Helper.ChangeDateToString
        // receives date and time separated by a space.
        userReviewDate.text = Helper.ChangeDateToString(reviews.date_created.replace("T"," ",false))
        // The rating goes through its string form to reach Float; a string that is not a number
        // throws NumberFormatException here.
        userRating.rating = reviews.rating.toString().toFloat()
        // The review body holds HTML markup, which is rendered as styled text rather than shown as
        // raw tags.
        userReviewContent.text = Html.fromHtml(reviews.review, 0)

        // Each row is freshly inflated, so every other row keeps the layout's own divider
        // visibility and only the last one is hidden.
        if (position == reviewData.size-1){
            line.visibility = View.GONE
        }
        return view
    }

}
