/*
 * Groups the app settings, the header colours and name, the ad configuration and the bought
 * add-ons. AppMonetization carries only the Android AdSettings, where each kind of screen pairs a
 * toggle with its list of Ad units.
 */
package com.zenlezo.app75223.ModelClasses.StoreModel

class Theme {
    var app_settings: AppSettings? = null
    var base_style: BaseStyle? = null
    var app_monetization: AppMonetization? = null
    var subscription_add_ons: SubscriptionAddOns? = null
}

class BaseStyle {
    var header_primary_color: String? = null
    var header_secondary_color: String? = null
    var header_app_name: String? = null
}

class AppMonetization {
    var android: AdSettings? = null
}

/** Banner ad switch (1 = on) and ad units for each kind of screen. */
class AdSettings {
    var page_lists_toggle: Int? = null
    /**
     * Each Ad pairs a position string with a unit id.
     */
    var page_lists_ads: ArrayList<Ad>? = null
    var blog_categories_page_toggle: Int? = null
    var blog_categories_page_ads: ArrayList<Ad>? = null
    var product_categories_page_toggle: Int? = null
    var product_categories_page_ads: ArrayList<Ad>? = null
    var dashboard_page_toggle: Int? = null
    var dashboard_page_ads: ArrayList<Ad>? = null
}

class Ad {
    /**
     * Both fields default to "", so an Ad read from partial JSON has no null strings.
     */
    var ad_position: String = ""
    var ad_unit_id: String = ""
}

/**
 * Each feature is an AddOn; a missing feature reads as null.
 */
class SubscriptionAddOns {
    var white_label_feature: AddOn? = null
    var multisite_support_feature: AddOn? = null
    var language_support_feature: AddOn? = null
}

/** status 1 = bought. */
class AddOn {
    var status: Int? = null
}
