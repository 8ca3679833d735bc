/*
 * Lists pages as rows of a bottom menu. Each bind decodes the page title from HTML and picks the
 * text direction from the stored language code. It then colours the row, sets its divider and
 * arrow, and installs a tap handler. The tap opens AllPagesActivity for the "more" row. Any other
 * row opens in one of two web view activities, chosen by the selected store's CMS web-view flag.
 * The language fields belong to the whole adapter and are rewritten on every bind, so they hold
 * the value read for the row bound last.
 */
package com.zenlezo.app75223.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.Home.activity.AllPagesActivity
import com.zenlezo.app75223.Home.activity.WebViewActivity
import com.zenlezo.app75223.ModelClasses.StoreModel.AppSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.CMSSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.ModelClasses.products.Title
import com.zenlezo.app75223.NewScreens.CustomWebviewActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

class SectionListDataAdapter_BottomMenu_list(private val mContext: Context, private val menuList: ArrayList<Product>) : RecyclerView.Adapter<SectionListDataAdapter_BottomMenu_list.SingleItemRowHolder>() {

    /**
     * Holds the raw stored code, for example "en-US". It is reread from SharedPreference on each
     * bind.
     */
    var languageCode: String?=null
    var language:String?=null
    var country:String?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.dash_bottom_list_layout, null)

        return SingleItemRowHolder(v)
    }

    /**
     * After the language step, any exception, such as a null title or a null language, stops
     * binding at that point. The outer catch only logs it, so the later views and the click
     * listener keep whatever a previous row left in this holder.
     */
    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {


        // Splits a code like "en-US" into language = "en" and country = "US". A code without "-"
        // throws at langCode[1], and the catch sets language to the whole code, so "ar" still gives
        // "ar". A missing code leaves language null.
        try{
            languageCode = SharedPreference.getInstance().getString(Constants.languageCode)
            val langCode: List<String> = languageCode!!.split("-", ignoreCase = false, limit = 0)
            language = langCode[0]
            country = langCode[1]
        }catch(e: Exception){
            language = languageCode
        }

        try {
            val sectionName: Title = menuList[i].title!!

            // Html.fromHtml with a flags argument exists from API 24 (N), and older devices use
            // the one-argument form. toString() drops styling, so only plain text is kept, e.g.
            // "Terms &amp; Conditions" becomes "Terms & Conditions".
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                val styledText = Html.fromHtml(sectionName.rendered, Html.FROM_HTML_MODE_LEGACY).toString()
                holder.listName.text = styledText
            }else{
                val styledText = Html.fromHtml(sectionName.rendered).toString()
                holder.listName.text = styledText
            }

            // Arabic and Farsi are shown right-to-left
            when (language!!) {
                "ar" -> {
                    holder.listName.textDirection = View.TEXT_DIRECTION_RTL
                }
                "fa" -> {
                    holder.listName.textDirection = View.TEXT_DIRECTION_RTL
                }
                else -> {
                    holder.listName.textDirection = View.TEXT_DIRECTION_LTR
                }
            }
            // Compares the raw HTML title, while the arrow and click checks below compare the
            // decoded text. The two agree only when the title holds no markup or entities.
            if (sectionName.rendered == mContext.getString(R.string._more)){
                holder.listName.setTextColor(Color.parseColor("#0000FF"));
            } else holder.listName.setTextColor(ContextCompat.getColor(mContext, R.color.appThemeColor))
            // The last row never shows a divider. Its arrow is hidden only when that row is also
            // the "more" row. A recycled holder gets both back otherwise.
            if (i == menuList.size - 1) {
                holder.line.visibility = View.GONE

                if (holder.listName.text == mContext.getString(R.string._more)) {
                    holder.arrow.visibility = View.GONE
                } else holder.arrow.visibility = View.VISIBLE
            } else {
                holder.line.visibility = View.VISIBLE
                holder.arrow.visibility = View.VISIBLE
            }

            // Captured now so the listener compares this bind's title, not what the recycled
            // holder shows when it is tapped later.
            val rowTitle = holder.listName.text

        // Setting a listener replaces the one left by this holder's previous bind.
        holder.bottom_list_linear.setOnClickListener {
            if (rowTitle == mContext.getString(R.string._more)) {
                val intent = Intent(mContext, AllPagesActivity::class.java)
                val bundle = Bundle()
                // The flag travels inside a nested bundle stored under "all_pages", not as a
                // top-level extra.
                bundle.putString("iv_back","yes")
                intent.putExtra("all_pages", bundle)
                mContext.startActivity(intent)
            } else {

                try {
                    // Routes by the CMS web-view flag, using an empty default object for each
                    // missing level from store down to CMS settings. Only the string "0" opens
                    // WebViewActivity with the full page. "1" and every other value open
                    // CustomWebviewActivity with just the link. A missing flag becomes the number
                    // 0, which equals neither "1" nor "0", so it also ends in
                    // CustomWebviewActivity.
                    if (((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool) ?: 0) != "1") {
                        if (!((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool) ?: 0).equals(null)) {
                            if (((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool) ?: 0) == "0") {

                                try {
                                    val intent = Intent(mContext, WebViewActivity::class.java)
                                    val extra = Bundle()
                                    // WebViewActivity gets link, title, body, date and id as
                                    // strings inside the "extra" bundle. A null title or content
                                    // throws before the start, and the catch only logs it, so
                                    // nothing opens.
                                    extra.putString("link", menuList[i].link)
                                    extra.putString("slug", menuList[i].title!!.rendered)
                                    extra.putString("body", menuList[i].content!!.rendered)
                                    extra.putString("date", menuList[i].date)
                                    extra.putString("page_id", menuList[i].id.toString())
                                    intent.putExtra("extra", extra)
                                    ContextCompat.startActivity(mContext, intent, extra)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                try {
                                    val intent = Intent(mContext, CustomWebviewActivity::class.java)
                                    val extra = Bundle()
                                    extra.putString("link", menuList[i].link)
                                    intent.putExtra("extra", extra)
                                    ContextCompat.startActivity(mContext, intent, extra)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                        } else {
                            try {
                                val intent = Intent(mContext, CustomWebviewActivity::class.java)
                                val extra = Bundle()
                                extra.putString("link", menuList[i].link)
                                intent.putExtra("extra", extra)
                                ContextCompat.startActivity(mContext, intent, extra)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    } else {
                        try {
                            val intent = Intent(mContext, CustomWebviewActivity::class.java)
                            val extra = Bundle()
                            extra.putString("link", menuList[i].link)
                            intent.putExtra("extra", extra)
                            ContextCompat.startActivity(mContext, intent, extra)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {}

            }
        }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * One row per product, and the last index counted here is the row that hides its divider.
     */
    override fun getItemCount(): Int {
      return menuList.size
    }


    /**
     * Views are looked up once per holder and reused across binds. line is a TextView used only as
     * a divider, shown or hidden per row.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var listName: TextView = view.findViewById(R.id.bottom_list_name)
        var line: TextView = view.findViewById(R.id.bottom_list_line)
        var bottom_list_linear:LinearLayout = view.findViewById(R.id.bottom_list_linear)
        var arrow: ImageView=view.findViewById(R.id.arrow)
    }

}
