/*
 * The root store settings. Theme carries the look and the app settings. The other fields carry
 * currency, connected stores, shop settings, post types, plugin flags, dashboard styling,
 * language, active plugins and the icon directories. Nearly every field is nullable, so readers
 * must handle keys that are missing.
 */
package com.zenlezo.app75223.ModelClasses.StoreModel

import com.zenlezo.app75223.ModelClasses.WooCommerceSettings

/**
 * The store settings object the back end sends; every screen reads its look and features from it.
 */
class StoreData {
    var theme: Theme? = null
    var currency_symbol: String? = null
    var currency: String? = null
    var home_url: String? = null
    var service_type: Int? = null
    var store_authorization: Int? = null
    /**
     * Each connected store has its own country, currency and symbol, and an is_parent Int.
     */
    var multisite_connected_stores: ArrayList<multisite_connected_stores>? = null
    /**
     * Shop settings as id and value pairs; see WooCommerceSettings.
     */
    var account_settings: ArrayList<WooCommerceSettings>? = null
    var post_types: ArrayList<PostType>? = null
    var plugins: Plugins? = null
    var dashboard_data: DashboardData? = null
    var language: String? = null
    var active_plugins: ArrayList<ActivePlugin>? = null
    /**
     * Icon set names, read together with aws_url.
     */
    var aws_directory: AwsDirectory? = null
    var aws_url: String? = null
}

class multisite_connected_stores {
    var is_parent: Int? = null
    var country_iso: String? = null
    var currency: String? = null
    var currency_symbol: String? = null
}

class PostType {
    var taxonomies: ArrayList<String>? = null
    var rest_base: String? = null
}

class Plugins {
    var wc_vendors: Int? = null
    var store_pickup_plugin: Int? = null
}

class DashboardData {
    var android_dashboard: ArrayList<AndroidDashboard>? = null
}

/**
 * Dashboard styling switches are Booleans here, unlike the Int flags used in the theme.
 */
class AndroidDashboard {
    var page_background_color: String? = null
    var page_background_image: String? = null
    var should_display: Boolean? = null
    var enable_left: Boolean? = null
    var enable_right: Boolean? = null
    var enable_center: Boolean? = null
    var enable_shadow: Boolean? = null
    /**
     * enable_blur_bg and disable_blur_bg are separate fields, so both can arrive.
     */
    var enable_blur_bg: Boolean? = null
    var disable_blur_bg: Boolean? = null
}

class ActivePlugin {
    var name: String? = null
}

class AwsDirectory {
    var icons: Icons? = null
}

/**
 * One icon set name for each weight: light, regular and bold.
 */
class Icons {
    var light: String? = null
    var regular: String? = null
    var bold: String? = null
}
