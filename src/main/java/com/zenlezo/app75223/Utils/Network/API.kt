package com.zenlezo.app75223.Utils.Network

import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.Utils.wacApp
import com.zenlezo.app75223.constants.Constants

/**
 * The store back end's URLs, also used as the API type keys. The base URL is the preference
 * Constants.BASE_URL_SP_KEY when set, else the string resource api_base_url.
 */
class API private constructor(base: String) {
    val API_STORE = base + "store"
    val API_DASHBOARD = base + "dashboard"
    val API_MENU = base + "menu"
    val API_GET_PRODUCT_CATEGORIES = base + "product-categories"
    val API_GET_PAGES = base + "pages"
    val API_GET_COUNTRIES = base + "countries"
    val API_WOOCOMMERCE_SETTINGS = base + "woocommerce-settings"
    val API_USER_DETAILS = base + "user-details"
    val API_LOGIN = base + "login"
    val API_MY_ORDERS = base + "customer-orders"
    val REDEEM_POINTS_SETTINGS = base + "redeem-points-settings"
    val API_GET_BLOG_CATEGORIES = base + "blog-categories"
    val API_GET_POST_DATA = base + "post-data"
    val API_GET_POSTS = base + "posts"
    val API_CATEGORY_PRODUCT = base + "category-products"
    val API_SORT_FILTER_SEARCH = base + "products"
    val API_ALL_RELATED_PRODUCTS = base + "related-products"
    val API_CART_CHECK = base + "cart-check"
    val API_SHIPPING_METHODS = base + "shipping-methods"
    val API_SHIPPING_AND_TAXES = base + "shipping-and-taxes"
    val API_PAYMENT_METHODS = base + "payment-methods"
    val API_PLACE_ORDER = base + "place-order"

    companion object {
        @JvmStatic
        fun getInstance(): API {
            val base = SharedPreference.getInstance().getString(Constants.BASE_URL_SP_KEY)
            return API(if (base.isEmpty()) wacApp.context.getString(R.string.api_base_url) else base)
        }
    }
}
