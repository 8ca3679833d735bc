/*
 * Shows blog categories, given as Product items, as cells in a RecyclerView and styles each cell
 * from a shape type, a column count and two color strings passed in when the adapter is built.
 * While the adapter is built, it reads the dashboard items from the Room database on a worker
 * thread and blocks until they are loaded. Each bind decodes the category name from HTML and
 * writes it into all three label views. It then shows either the single-row strip or the circle
 * container and colors it through Helper.colorcodeverify. Tapping a cell opens BlogActivity with
 * the category's name and id, guarded by a flag shared with HomeFragment that is cleared one
 * second later.
 */
package com.zenlezo.app75223.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.CustomViews.CircleImageView
import com.zenlezo.app75223.Home.activity.BlogActivity
import com.zenlezo.app75223.Home.fragment.HomeFragment
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.R
import com.zenlezo.app75223.RoomDatabase.AppDataBase
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.Utils.SquareLayout
import com.zenlezo.app75223.constants.Constants

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * A null itemsList is allowed because getItemCount reports 0 for it. gridShapeType is matched only
 * against "1", "2" and "3", and gridcount only against 1 to 4. Any other value leaves the cell's
 * styling as the layout defines it. gridcolor and textcolor are color strings, and most uses pass
 * them through Helper.colorcodeverify before Color.parseColor.
 */
class SectionListDataAdapter_cate_2xn_Blogs(private val mContext: Context, private val itemsList: ArrayList<Product>?, private val gridShapeType: String, val gridcount: Int,val gridcolor: String,val textcolor:String) : RecyclerView.Adapter<SectionListDataAdapter_cate_2xn_Blogs.SingleItemRowHolder>() {

    /**
     * Assigned only inside the init block's worker thread. The join there makes the list visible
     * to this thread before any bind runs.
     */
    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null

    /**
     * Looks up all nine views once per inflated cell, so that binding only changes their
     * properties.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var blog_name: TextView
        var squareCircle: SquareLayout
        var profile_image: CircleImageView
        var blog_name_bottomsingle: TextView
        var blog_name_bottomcircle: TextView
        var blogrelativelayout: SquareLayout
        var ll_singleblog: LinearLayout
        var rv_mainlayout: RelativeLayout
        var card_view: CardView

              init {
            blog_name = view.findViewById(R.id.blog_name_bottom)
            squareCircle = view.findViewById(R.id.squareCircle)
            profile_image = view.findViewById(R.id.profile_image)
            blog_name_bottomsingle = view.findViewById(R.id.blog_name_bottomsingle)
            blog_name_bottomcircle = view.findViewById(R.id.blog_name_bottomcircle)
            blogrelativelayout = view.findViewById(R.id.blogrelativelayout)
            ll_singleblog = view.findViewById(R.id.ll_singleblog)
            rv_mainlayout = view.findViewById(R.id.rv_mainlayout)
            card_view = view.findViewById(R.id.card_view)

            // Setting an empty listener makes the root view clickable. The navigation itself is
            // handled by the listener that onBindViewHolder puts on rv_mainlayout.
            view.setOnClickListener{}
        }
    }

    init {
        // Load the dashboard items on a background thread and wait for it to finish
        val thread = Thread { dashboardItemsArrayList = AppDataBase.getAppDatabase(mContext).dashboardItemsDao().getDashboardArrayList() as ArrayList<DashboardItems> }
        // Room rejects queries on the main thread by default, so the DAO call runs on a separate
        // thread.
        thread.start()
        try {
            // join blocks the constructing thread until the query thread ends, so construction
            // does not return before the load is done.
            thread.join()
        } catch (e: InterruptedException) {
            // An interrupt is only printed, and construction goes on.
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SingleItemRowHolder {
        // The view is inflated with a null parent, so the layout's root attributes are not
        // resolved against the RecyclerView. RecyclerView supplies default layout params when it
        // adds the view.
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.blog_cat_2xn, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, position: Int) {

         // The !! here relies on getItemCount returning 0 for a null list, since RecyclerView
         // binds no position then.
         val product = itemsList!![position]
        // Any null in this chain gives null, and that null is passed on to Helper.colorcodeverify
        // further down.
        val base_style = SharedPreference.getInstance().selectedStore?.theme?.base_style

        val blog_cat_name: String
        // FROM_HTML_MODE_LEGACY is used on API 24 and above, and the one-argument form on older
        // APIs. toString drops spans and keeps decoded text, so "Tips &amp; Tricks" becomes "Tips
        // & Tricks".
        blog_cat_name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(product.name, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            Html.fromHtml(product.name).toString()
        }

        // All three labels get the same text, so the name shows whichever container is visible.
        holder.blog_name.text = blog_cat_name
        holder.blog_name_bottomsingle.text = blog_cat_name
        holder.blog_name_bottomcircle.text = blog_cat_name

        for (i in 0..dashboardItemsArrayList!!.size - 1) {
            if (dashboardItemsArrayList!![i].name == blog_cat_name) {
            }
        }

        val shapeDrawable = ShapeDrawable()
        // With shape "1", a count of 1 switches to the single-row strip with corner radius 20.
        // Counts 2 to 4 keep the square tile and use radius 30. For example, shape "1" with
        // gridcount 3 gives radius 30f, textcolor on blog_name and gridcolor behind
        // blogrelativelayout.
        if (gridShapeType == "1") {

            // A count of 1 swaps which container is visible: the LinearLayout strip is shown and
            // the square tile is removed from layout with GONE.
            if(gridcount==1) {
                holder.card_view.setRadius(20.0f)
                holder.ll_singleblog.visibility=View.VISIBLE
                holder.blogrelativelayout.visibility=View.GONE
                holder.ll_singleblog.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
                holder.blog_name_bottomsingle.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
            }else  if(gridcount==2) {
                holder.card_view.setRadius(30.0f)
                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
            }else if(gridcount==3){
                holder.card_view.setRadius(30.0f)
                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
            }else if(gridcount==4){
                holder.card_view.setRadius(30.0f)
                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
            }

        } else if (gridShapeType == "2") {

            // Shape "2" applies the same colors and visibility as shape "1" but leaves the card's
            // corner radius as the layout sets it.
            if(gridcount==1) {
                holder.ll_singleblog.visibility=View.VISIBLE
                holder.blogrelativelayout.visibility=View.GONE
                holder.ll_singleblog.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
                holder.blog_name_bottomsingle.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
            }else  if(gridcount==2) {
                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
            }else if(gridcount==3){
                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
            }else if(gridcount==4){
                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
            }

        } else if (gridShapeType == "3") {
            // Shape "3" uses the strip for a count of 1. For counts 2 to 4 it hides both
            // rectangular containers and shows squareCircle instead.
            if(gridcount==1) {

                holder.ll_singleblog.visibility=View.VISIBLE
                holder.blogrelativelayout.visibility=View.GONE
                holder.ll_singleblog.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
                holder.blog_name_bottomsingle.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
            }else  if(gridcount==2) {
                // The card background is made transparent so that only the colored circle shows
                // around the image.
                holder.card_view.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent))
                holder.profile_image.setBackgroundResource(R.drawable.circlenew)
                val solidColor = Color.parseColor(gridcolor)
                // This cast requires the circlenew drawable to inflate as a GradientDrawable, that
                // is, a shape drawable. setColor then replaces its fill with gridcolor.
                val gradientDrawable = holder.profile_image.background as GradientDrawable
                gradientDrawable.setColor(solidColor)
                holder.ll_singleblog.visibility=View.GONE
                holder.blogrelativelayout.visibility=View.GONE
                holder.squareCircle.visibility=View.VISIBLE
                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blog_name_bottomcircle.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
            }else if(gridcount==3){
                holder.card_view.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent))
                holder.profile_image.setBackgroundResource(R.drawable.circlenew)
                val solidColor = Color.parseColor(gridcolor)
                val gradientDrawable = holder.profile_image.background as GradientDrawable
                gradientDrawable.setColor(solidColor)
                holder.ll_singleblog.visibility=View.GONE
                holder.blogrelativelayout.visibility=View.GONE
                holder.squareCircle.visibility=View.VISIBLE
                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blog_name_bottomcircle.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
            }else if(gridcount==4){
                holder.card_view.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent))
                holder.profile_image.setBackgroundResource(R.drawable.circlenew)
                val solidColor = Color.parseColor(gridcolor)
                val gradientDrawable = holder.profile_image.background as GradientDrawable
                gradientDrawable.setColor(solidColor)
                holder.ll_singleblog.visibility=View.GONE
                holder.blogrelativelayout.visibility=View.GONE
                holder.squareCircle.visibility=View.VISIBLE
                holder.blog_name.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blog_name_bottomcircle.setTextColor(Color.parseColor(Helper.colorcodeverify(textcolor)))
                holder.blogrelativelayout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(gridcolor)))
            }

        }

        // The fill comes from the theme's secondary header color, and the 1-pixel stroke from the
        // primary header color.
        val roundRect = GradientDrawable()
        roundRect.cornerRadius = 10.0f
        roundRect.setColor(Color.parseColor(Helper.colorcodeverify(base_style?.header_secondary_color)))
        roundRect.setStroke(1, Color.parseColor(Helper.colorcodeverify(base_style?.header_primary_color)))

        // The listener captures this position's product, so each rebind replaces it with the
        // current item.
        holder.rv_mainlayout.setOnClickListener(View.OnClickListener {
            // clickInProgress is a static flag shared through HomeFragment, so while it is set,
            // taps on any cell that checks it are ignored. For example, two taps 300 ms apart
            // start BlogActivity only once.
            if (HomeFragment.clickInProgress) {
                return@OnClickListener
            }
            HomeFragment.clickInProgress = true
            SharedPreference.getInstance().putString("Image_src", "0")
            val intent = Intent(mContext, BlogActivity::class.java)
            val bundle = Bundle()
            // The raw product.name, not the decoded label, is sent under both name keys. The
            // numeric id is sent as a string.
            bundle.putString(Constants.SECTION_NAME, product.name)
            bundle.putString(Constants.SECTION_NAME_LABEL, product.name)
            bundle.putString(Constants.CATEGORIES_ID, product.id.toString())
            bundle.putBoolean(Constants.STICKY, false)
            // The values travel as one nested Bundle under "blogs", not as separate extras, so the
            // receiver has to read that bundle first.
            intent.putExtra("blogs", bundle)
            mContext.startActivity(intent)


            // Timer runs its task on its own background thread. After 1000 ms it clears the flag,
            // and cancel then ends that thread, because the task runs only once.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                    timer.cancel()
                }
            }, 1000)
        })

    }

    override fun getItemCount(): Int {
        // Returns 0 for a null list, which keeps onBindViewHolder from being called.
        return itemsList?.size ?: 0
    }
}
