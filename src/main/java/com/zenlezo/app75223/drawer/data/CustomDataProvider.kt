/*
 * Turns the stored drawer and page data, or a given category list, into BaseItem lists for the
 * multi-level views. Every node row goes through listing, which decodes the title and keeps the
 * node so getSubItems and isExpandable can walk down a level later.
 */
package com.zenlezo.app75223.drawer.data

import android.content.Context
import android.text.Html
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Data
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.SharedPreference

/**
 * Builds the BaseItem trees the multi-level lists show. A node's children are its sub_categories.
 */
object CustomDataProvider {

    /**
     * The side menu: the stored menu nodes, then the stored pages (cat 15 and up, named by their
     * decoded title), then the Blogs, call, e-mail and share entries.
     */
    fun getInitialItems(context: Context): List<BaseItem> {
        // Copied into an ArrayList so pages and fixed entries can be appended; with no stored
        // drawer items the list starts empty.
        val items = ArrayList(listing(SharedPreference.getInstance().drawerItems?.data?.asList()))
        // cat is 15 plus the page index, so the third page gets 17, and cat minus 15 points back
        // into the stored pages.
        SharedPreference.getInstance().pagesdataArrayList.orEmpty().forEachIndexed { i, page ->
            items.add(BaseItem(decode(page.title?.rendered), 15 + i, "", null))
        }
        items.add(BaseItem(context.getString(R.string.Blogs), 14, "", null))
        items.add(BaseItem(context.getString(R.string.call), 8, "", null))
        items.add(BaseItem(context.getString(R.string.userEmail), 9, "", null))
        items.add(BaseItem(context.getString(R.string.share), 11, "", null))
        return items
    }

    fun getSubItems(item: BaseItem): List<BaseItem> = listing(item.data_subCat?.sub_categories)

    fun isExpandable(item: BaseItem): Boolean = !item.data_subCat?.sub_categories.isNullOrEmpty()

    fun getSubcategoriesForListing(context: Context?, categories: ArrayList<Data>?): List<BaseItem> =
        listing(categories)

    fun getBlogSubcategoriesForListing(context: Context?, categories: ArrayList<Data>?): List<BaseItem> =
        listing(categories)

    private fun listing(nodes: List<Data>?): List<BaseItem> =
        nodes.orEmpty().map { BaseItem(decode(it.title), 0, it.id?.toString() ?: "", it) }

    /**
     * Strips tags and resolves entities: "Tea &amp; Coffee" becomes "Tea & Coffee", and null
     * becomes an empty string.
     */
    private fun decode(text: String?): String = Html.fromHtml(text ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
}
