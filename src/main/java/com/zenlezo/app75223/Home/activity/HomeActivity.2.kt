package com.zenlezo.app75223.Home.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.Login.activity.LoginActivity
import com.zenlezo.app75223.ModelClasses.PagesData
import com.zenlezo.app75223.ModelClasses.StoreModel.AppSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.CMSSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.ModelClasses.Title
import com.zenlezo.app75223.NewScreens.CustomWebviewActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.drawer.data.BaseItem
import com.zenlezo.app75223.presenter.ScreenRemove
import com.zenlezo.app75223.structure.ItemInfo
import com.zenlezo.app75223.structure.MultiLevelListView
import com.zenlezo.app75223.structure.OnItemClickListener
import java.util.ArrayList

// Click handling for the drawer menu: choosing a menu entry opens the matching page,
// product, blog, web view or share action.
class HomeActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {
    private var title: String? = null
    private val fm: FragmentManager = supportFragmentManager
    private var getname: String? = ""
    private lateinit var context: Context
    private val TIME_INTERVAL: Long = 2000
    private var show_product_search_bool: Int? = 0
    private var wooRewardsPoints: Boolean? = false
    private var productSearch: Boolean? = false

    private var search_bottom: Boolean? = false
    private var blog_search_bottom: Boolean? = false
    private var postSearch: Boolean? = false

    companion object


    /**
     * A leaf click closes the drawer and the keyboard after dispatch. A group click leaves the
     * drawer open, records the clicked object first, and also fires the close-search button.
     */
    private val mOnItemClickListener = object : OnItemClickListener {
        override fun onItemClicked(
            parent: MultiLevelListView, view: View, item: Any,
            itemInfo: ItemInfo
        ) {
            showItemDescription(item, itemInfo)

            drawer.closeDrawer(GravityCompat.START)
            Helper.closeKeyboard(this@HomeActivity)

        }

        override fun onGroupItemClicked(
            parent: MultiLevelListView, view: View, item: Any,
            itemInfo: ItemInfo
        ) {
            // This is stored before showItemDescription runs, so it already refers to this item
            // during that call.
            clickedObject = item
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(this@HomeActivity)
            closeSearch.performClick()

        }
    }

    /*showItemDescription method for on clicking items from drawer menu*/
    private fun showItemDescription(clickedItem: Any, itemInfo: ItemInfo) {
        // This intent and bundle are created for every click. The bundle is reused by the Blogs
        // entry, and both are reused by the empty-object category branch; other branches build
        // their own.
        val intent = Intent(this@HomeActivity, ProductsActivity::class.java)
        val bundle = Bundle()

        // Branches are tried in order and the first match wins, so any item with cat above 14 is
        // treated as a page before the fixed entries below are checked. Casting to BaseItem throws
        // ClassCastException for any other item type; later branches rely on that cast.
        when {
            (clickedItem as BaseItem).cat > 14 -> {
                /*Getting pages stored in preferences*/
                val arrayList: ArrayList<PagesData> =
                    SharedPreference.getInstance().pagesdataArrayList
                // The loop does not stop at the first match, so every stored page whose decoded
                // title equals the item name starts its own screen. If no title matches, the click
                // does nothing.
                for (data in arrayList) {
                    // A missing title is treated as an empty string. The rendered title may hold
                    // HTML entities, so it is decoded before being compared with the drawer label.
                    val text = ((if (data.title == null) Title("") else data.title)?.rendered
                        ?: "")
                    val spanned_slug = Html.fromHtml(
                        text, Html.FROM_HTML_MODE_LEGACY
                    ).toString()
                    // If the item name is null, this throws a NullPointerException.
                    if (clickedItem.getName()!! == spanned_slug) {
                        // A setting of "1" opens CustomWebviewActivity with only the link. "0"
                        // opens WebViewActivity with the page body and date. Any other value opens
                        // CustomWebviewActivity with link and page_id. That includes the fallback
                        // 0 used when the store, theme or settings are missing, because the Int 0
                        // equals neither "1" nor "0".
                        if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                    ?: Theme())
                                    .app_settings ?: AppSettings())
                                    .cms_settings ?: CMSSettings()).enable_web_view_interface_bool
                                ?: 0) != "1" &&
                            !(((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                    ?: Theme())
                                    .app_settings ?: AppSettings())
                                    .cms_settings ?: CMSSettings()).enable_web_view_interface_bool
                                ?: 0).equals(null)
                        ) {
                            if ((((((SharedPreference.getInstance().selectedStore
                                        ?: StoreData()).theme ?: Theme())
                                        .app_settings ?: AppSettings())
                                        .cms_settings ?: CMSSettings()).enable_web_view_interface_bool
                                    ?: 0) == "0"
                            ) {
                                // Any failure starting the page screen is ignored with no log.
                                try {
                                    val i = Intent(applicationContext, WebViewActivity::class.java)
                                    val extras = Bundle()
                                    extras.putString("link", data.link)
                                    extras.putString(
                                        "slug",
                                        ((if (data.title == null) Title() else data.title)?.rendered
                                            ?: "")
                                    )
                                    extras.putString("body", data.content.rendered)
                                    extras.putString("date", data.date)
                                    extras.putString("page_id", data.id.toString())
                                    i.putExtra("extra", extras)
                                    startActivity(Intent(i))
                                } catch (ignored: java.lang.Exception) {

                                }
                            } else {
                                try {
                                    val i = Intent(
                                        ctx,
                                        CustomWebviewActivity::class.java
                                    )
                                    val extras = Bundle()
                                    extras.putString("link", data.link)
                                    extras.putString("page_id", data.id.toString())
                                    i.putExtra("extra", extras)
                                    // The same extras bundle goes into the intent and is also
                                    // passed as the start options.
                                    ContextCompat.startActivity(ctx, Intent(i), extras)
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            try {
                                val i = Intent(ctx, CustomWebviewActivity::class.java)
                                val extras = Bundle()
                                extras.putString("link", data.link)
                                i.putExtra("extra", extras)
                                ContextCompat.startActivity(ctx, Intent(i), extras)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

            }
            // Fixed entries are matched on name + cat + subCat joined as text. For example, name
            // "About Us", cat 10 and an empty sub-category give "About Us10". Call, email, share,
            // login and blogs take their label from string resources, so they match only when the
            // menu label uses the same localized text. About Us and Settings are compared against
            // fixed English text.
            clickedItem.getName() + clickedItem.getCat() + clickedItem.getSubCat() == context.resources.getString(
                R.string.call
            ) + "8" -> {

                try {
                    val call_intent = Intent(Intent.ACTION_DIAL)
                    // The phone number is concatenated as is, so a missing number produces the
                    // text "tel:null".
                    call_intent.data = Uri.parse(
                        "tel:" + SharedPreference.getInstance().selectedStore?.theme?.app_settings
                            ?.app_business_details?.business_contact_phone
                    )
                    startActivity(call_intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            clickedItem.getName() + clickedItem.getCat() + clickedItem.getSubCat() == context.resources.getString(
                R.string.userEmail
            ) + "9" -> {
                try {
                    val email_intent = Intent(Intent.ACTION_VIEW)
                    // As with the phone number, a missing email address becomes "mailto:null".
                    email_intent.data = Uri.parse(
                        "mailto:" + SharedPreference.getInstance().selectedStore?.theme?.app_settings
                            ?.app_business_details?.business_contact_email
                    )
                    startActivity(email_intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }

            }
            // The extras carry only the "aboutUs" key, with no link or page id.
            clickedItem.getName() + clickedItem.getCat() + clickedItem.getSubCat() == "About Us10" -> {

                val aboutIntent = Intent(this@HomeActivity, WebViewActivity::class.java)
                val extras = Bundle()
                extras.putString("aboutUs", "fsg")
                aboutIntent.putExtra("extra", extras)
                startActivity(Intent(aboutIntent))


            }
            /*Settings entry has no action here*/
            clickedItem.getName() + clickedItem.getCat() + clickedItem.getSubCat() == "Settings13" -> {

            }

            // Only an empty share URL falls back to the Play Store link built from this package
            // name. A null URL fails the equals("") test, so shareUrl stays null and the chooser
            // gets no text.
            clickedItem.getName() + clickedItem.getCat() + clickedItem.getSubCat() == context.resources.getString(
                R.string.share
            ) + "11" -> {
                /*Shares app*/

                val shareUrl: String? = if (SharedPreference.getInstance().selectedStore?.theme
                        ?.app_settings?.general_settings?.app_share_url.equals("")
                ) "https://play.google.com/store/apps/details?id=$packageName" else
                    SharedPreference.getInstance().selectedStore
                        ?.theme?.app_settings?.general_settings?.app_share_url

                val shareIntent = android.content.Intent(android.content.Intent.ACTION_SEND)
                // The flag is set on the shared intent, not on the chooser that wraps it.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
                try {
                    // The chooser title is fixed English text, not a string resource.
                    startActivity(Intent.createChooser(shareIntent, "Share via"))
                } catch (e: android.content.ActivityNotFoundException) {
                    startActivity(Intent.createChooser(shareIntent, "Share via"))
                }
            }
            clickedItem.getName() + clickedItem.getCat() + clickedItem.getSubCat() == context.resources.getString(
                R.string.Login
            ) + "12" -> {
                /*opens login screen*/
                val loginIntent = Intent(this@HomeActivity, LoginActivity::class.java)
                startActivity(loginIntent)
                // Finishing here removes this screen, so backing out of login does not return to
                // this instance.
                finish()
            }
            clickedItem.getName() + clickedItem.getCat() + clickedItem.getSubCat() == context.resources.getString(
                R.string.Blogs
            ) + "14" -> {

                // Both blog entry points set "Image_src" to "0" before opening BlogActivity.
                SharedPreference.getInstance().putString("Image_src", "0")
                val blogIntent = Intent(applicationContext, BlogActivity::class.java)
                bundle.putString(Constants.SECTION_NAME_LABEL, "Blogs")
                blogIntent.putExtra("blogs", bundle)
                startActivity(blogIntent)
            }

            // Leaf items are routed by data_subCat.object before their URL is looked at. A null
            // data_subCat throws a NullPointerException at the first check.
            !itemInfo.isExpandable -> {
                when {

                    (clickedItem as BaseItem).data_subCat!!.`object` == "category" -> {
                        SharedPreference.getInstance().putString("Image_src", "0")
                        val blogIntent = Intent(applicationContext, BlogActivity::class.java)
                        val extras = Bundle()
                        extras.putString(
                            Constants.SECTION_NAME, (clickedItem as BaseItem).data_subCat!!.title
                        )
                        extras.putString(
                            Constants.SECTION_NAME_LABEL, (clickedItem as BaseItem).data_subCat!!.title
                        )
                        extras.putString(
                            Constants.CATEGORIES_ID, (clickedItem as BaseItem).data_subCat!!.id!!.toString()
                        )
                        extras.putBoolean(Constants.STICKY, false)
                        blogIntent.putExtra("blogs", extras)
                        startActivity(blogIntent)
                    }

                    (clickedItem as BaseItem).data_subCat!!.`object` == "product" -> {
                        // If the id is null, it is sent as the text "null" and the detail screen
                        // still opens.
                        val i = Intent(this@HomeActivity, NewProductDetailsActivity::class.java)
                        try {
                            val id: Any? = (clickedItem as BaseItem).data_subCat!!.id


                            i.putExtra("var_id", id.toString())
                            i.putExtra("type", "menu")

                        } catch (e: java.lang.Exception) {

                            e.printStackTrace()
                        }
                        startActivity(i)
                    }
                    (clickedItem as BaseItem).data_subCat!!.`object` == "product_cat" -> {
                        try {
                            // A null id, or one that does not render as a whole number (for
                            // example "12.0"), throws here. The catch then opens the product list
                            // with CATEGORY_ID 0 instead.
                            val categoryId = (clickedItem as BaseItem).data_subCat!!.id!!.toString()
                            val bundle = Bundle()
                            bundle.putString(
                                Constants.TITLE,
                                (clickedItem as BaseItem).data_subCat!!.title
                            )
                            // This value is parsed from the text form of the id, so the category
                            // is sent as an Int even when the id arrives in another numeric type.
                            bundle.putInt(Constants.CATEGORY_ID, categoryId.toInt())
                            val intent = Intent(this@HomeActivity, ProductsActivity::class.java)
                            intent.putExtra(Const.extra, bundle)
                            startActivity(intent)
                        } catch (ignored: java.lang.Exception) {
                            val bundle = Bundle()
                            bundle.putString(
                                Constants.TITLE, (clickedItem as BaseItem).data_subCat!!.title
                            )
                            bundle.putInt(Constants.CATEGORY_ID, 0)
                            val intent = Intent(this@HomeActivity, ProductsActivity::class.java)
                            intent.putExtra(Const.extra, bundle)
                            startActivity(intent)
                        }
                    }

                    (clickedItem as BaseItem).data_subCat!!.`object` == "" -> {
                        // This branch only opens the product list when there are no
                        // sub-categories. An item that has sub-categories does nothing here. A
                        // null sub_categories list throws here, outside the try.
                        if ((clickedItem as BaseItem).data_subCat!!.sub_categories!!.size == 0) {
                            try {
                                // Any failure while reading the id is swallowed, so the click has
                                // no effect.
                                val categoryId = (clickedItem as BaseItem).data_subCat!!.id!!.toString()

                                bundle.putString(
                                    Constants.TITLE, (clickedItem as BaseItem).data_subCat!!.title
                                )
                                bundle.putInt(Constants.CATEGORY_ID, categoryId.toInt())
                                intent.putExtra(Const.extra, bundle)
                                startActivity(intent)
                            } catch (ignored: java.lang.Exception) {

                            }

                        }
                    }

                    // This is always true at this point, so it acts as the fallback for every
                    // other object type.
                    !itemInfo.isExpandable -> {

                        when {
                            ((clickedItem as BaseItem).data_subCat!!.url ?: ""
                            ).contains("http") -> {
                                // A setting of "1" sends every absolute URL to
                                // CustomWebviewActivity, even pages and posts. Otherwise pages and
                                // posts open in WebViewActivity with their content, and any other
                                // type goes to CustomWebviewActivity.
                                when {
                                    (((((SharedPreference.getInstance().selectedStore
                                                ?: StoreData()).theme ?: Theme()).app_settings
                                                ?: AppSettings()).cms_settings ?: CMSSettings())
                                                .enable_web_view_interface_bool
                                            ?: 0) == "1" ||
                                        (((((SharedPreference.getInstance().selectedStore
                                                ?: StoreData()).theme ?: Theme()).app_settings
                                                ?: AppSettings()).cms_settings ?: CMSSettings())
                                                .enable_web_view_interface_bool
                                            ?: 0).equals(null)
                                    -> {
                                        try {
                                            val i = Intent(
                                                ctx,
                                                CustomWebviewActivity::class.java
                                            )
                                            val extras = Bundle()
                                            extras.putString(
                                                "link",
                                                (clickedItem as BaseItem).data_subCat!!.url
                                            )
                                            i.putExtra("extra", extras)
                                            ContextCompat.startActivity(ctx, Intent(i), extras)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    (clickedItem as BaseItem).data_subCat!!.`object` == "page" -> {
                                        val i = Intent(applicationContext, WebViewActivity::class.java)
                                        val extras = Bundle()
                                        extras.putString(
                                            "link", (clickedItem as BaseItem).data_subCat!!.url ?: ""
                                        )
                                        extras.putString(
                                            "page_id",
                                            (clickedItem as BaseItem).data_subCat!!.id.toString()
                                        )
                                        extras.putString(
                                            "body",
                                            (clickedItem as BaseItem).data_subCat!!.post_content
                                        )
                                        i.putExtra("extra", extras)
                                        startActivity(Intent(i))
                                    }
                                    (clickedItem as BaseItem).data_subCat!!.`object` == "post" -> {
                                        val i = Intent(applicationContext, WebViewActivity::class.java)
                                        val extras = Bundle()
                                        extras.putString(
                                            "blogs", (clickedItem as BaseItem).data_subCat!!.url ?: ""
                                        )
                                        extras.putString(
                                            "page_id",
                                            (clickedItem as BaseItem).data_subCat!!.id.toString()
                                        )
                                        extras.putString(
                                            "body",
                                            (clickedItem as BaseItem).data_subCat!!.post_content
                                        )
                                        i.putExtra("extra", extras)
                                        startActivity(Intent(i))
                                    }
                                    else -> {
                                        try {
                                            val i = Intent(
                                                ctx,
                                                CustomWebviewActivity::class.java
                                            )
                                            val extras = Bundle()
                                            extras.putString(
                                                "link",
                                                (clickedItem as BaseItem).data_subCat!!.url
                                            )
                                            i.putExtra("extra", extras)
                                            ContextCompat.startActivity(ctx, Intent(i), extras)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                            ((clickedItem as BaseItem).data_subCat!!.url ?: ""
                            ).contains("#") -> Unit
                            else -> when {
                                (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                            ?: Theme())
                                            .app_settings ?: AppSettings())
                                            .cms_settings ?: CMSSettings())
                                            .enable_web_view_interface_bool ?: 0) == "1" ||
                                    (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                            ?: Theme())
                                            .app_settings ?: AppSettings())
                                            .cms_settings ?: CMSSettings())
                                            .enable_web_view_interface_bool ?: 0).equals(null)
                                -> {
                                    try {
                                        val i = Intent(
                                            ctx,
                                            CustomWebviewActivity::class.java
                                        )
                                        val extras = Bundle()
                                        // A null selected store throws here and is caught below.
                                        // In the else branch the same lookup sits outside any try.
                                        extras.putString(
                                            "link", SharedPreference.getInstance().selectedStore!!
                                                .home_url + (clickedItem as BaseItem).data_subCat!!.url
                                        )
                                        i.putExtra("extra", extras)
                                        ContextCompat.startActivity(ctx, Intent(i), extras)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                else -> {
                                    val i = Intent(applicationContext, WebViewActivity::class.java)
                                    val extras = Bundle()
                                    // The link is home_url and the relative URL joined with no
                                    // separator added, so any slash between them must already be
                                    // present in one of the two values.
                                    extras.putString(
                                        "link", SharedPreference.getInstance().selectedStore!!
                                            .home_url + (clickedItem as BaseItem).data_subCat!!.url
                                    )
                                    extras.putString(
                                        "slug", (clickedItem as BaseItem).data_subCat!!.title
                                    )
                                    extras.putString(
                                        "page_id",
                                        (clickedItem as BaseItem).data_subCat!!.id.toString()
                                    )
                                    i.putExtra("extra", extras)
                                    startActivity(Intent(i))
                                }
                            }
                        }

                    }
                }

            }

            !itemInfo.isExpandable -> {
                when {
                    ((clickedItem as BaseItem).data_subCat!!.url ?: "").contains("http") -> {
                        when {
                            (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                        ?: Theme())
                                        .app_settings ?: AppSettings())
                                        .cms_settings ?: CMSSettings())
                                        .enable_web_view_interface_bool ?: 0) != "1" &&
                                !(((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                        ?: Theme())
                                        .app_settings ?: AppSettings())
                                        .cms_settings ?: CMSSettings())
                                        .enable_web_view_interface_bool ?: 0).equals(null)
                            -> {
                                val i = Intent(applicationContext, WebViewActivity::class.java)
                                val extras = Bundle()
                                extras.putString(
                                    "link", (clickedItem as BaseItem).data_subCat!!.url ?: ""
                                )
                                extras.putString(
                                    "slug", (clickedItem as BaseItem).data_subCat!!.title
                                )
                                extras.putString(
                                    "page_id",
                                    (clickedItem as BaseItem).data_subCat!!.id.toString()
                                )
                                i.putExtra("extra", extras)
                                startActivity(Intent(i))
                            }
                            else -> {
                                try {
                                    val i = Intent(
                                        ctx,
                                        CustomWebviewActivity::class.java
                                    )
                                    val extras = Bundle()
                                    extras.putString(
                                        "link", SharedPreference.getInstance().selectedStore!!
                                            .home_url + (clickedItem as BaseItem).data_subCat!!.url
                                    )
                                    i.putExtra("extra", extras)
                                    ContextCompat.startActivity(ctx, Intent(i), extras)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    ((clickedItem as BaseItem).data_subCat!!.url ?: "").contains("#") -> Unit
                    else -> when {
                        (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                    ?: Theme())
                                    .app_settings ?: AppSettings())
                                    .cms_settings ?: CMSSettings())
                                    .enable_web_view_interface_bool ?: 0) != "1" &&
                            !(((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                    ?: Theme())
                                    .app_settings ?: AppSettings())
                                    .cms_settings ?: CMSSettings())
                                    .enable_web_view_interface_bool ?: 0).equals(null)
                        -> {
                            val i = Intent(applicationContext, WebViewActivity::class.java)
                            val extras = Bundle()
                            extras.putString(
                                "link", SharedPreference.getInstance().selectedStore!!
                                    .home_url + (clickedItem as BaseItem).data_subCat!!.url
                            )
                            extras.putString(
                                "slug", (clickedItem as BaseItem).data_subCat!!.title
                            )
                            extras.putString(
                                "page_id",
                                (clickedItem as BaseItem).data_subCat!!.id.toString()
                            )
                            i.putExtra("extra", extras)
                            startActivity(Intent(i))
                        }
                        else -> {
                            try {
                                val i = Intent(
                                    ctx,
                                    CustomWebviewActivity::class.java
                                )
                                val extras = Bundle()
                                extras.putString(
                                    "link", SharedPreference.getInstance().selectedStore!!
                                        .home_url + (clickedItem as BaseItem).data_subCat!!.url
                                )
                                i.putExtra("extra", extras)
                                ContextCompat.startActivity(ctx, Intent(i), extras)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

        }

    }
}
