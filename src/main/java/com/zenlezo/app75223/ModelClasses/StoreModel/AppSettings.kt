/*
 * Describes the app_settings block of the theme. It holds general switches, how the side menu is
 * built, web view flags for each content type, the bottom menu's items and style, and the business
 * contact details. Most switches are nullable Ints, so a key missing from the JSON stays null
 * rather than becoming 0.
 */
package com.zenlezo.app75223.ModelClasses.StoreModel

class AppSettings {
    var general_settings: GeneralSettings? = null
    var menu: Menu? = null
    var cms_settings: CMSSettings? = null
    var product_settings: ProductSettings? = null
    var post_settings: PostSettings? = null
    var app_bottom_menu: AppBottomMenu? = null
    var app_business_details: AppBusinessDetails? = null
}

class GeneralSettings {
    /**
     * An Int switch; null means the key was not sent.
     */
    var disable_login_signup_module: Int? = null
    var app_share_allowed_bool: Int? = null
    var app_share_url: String? = null
}

class Menu {
    var menu_type: String? = null
    var custom_menu_categories: CustomMenuCategories? = null
    var custom_menu_pages: CustomMenuPages? = null
    /**
     * Names of the built-in menus as strings.
     */
    var default_menus: ArrayList<String>? = null
}

class CustomMenuCategories {
    var enable: Boolean? = null
}

class CustomMenuPages {
    var enable: Boolean? = null
    var include: ArrayList<Int>? = null
}

/** The callers compare this flag with the strings "0" and "1". */
class CMSSettings {
    var enable_web_view_interface_bool: String? = null
}

class ProductSettings {
    /**
     * Unlike the String flag in CMSSettings, this flag is an Int, so callers compare it with
     * numbers.
     */
    var enable_web_view_interface_bool: Int? = null
    var show_product_search_bool: Int? = null
}

class PostSettings {
    var enable_web_view_interface_bool: Int? = null
}

class AppBottomMenu {
    var bottom_menu_items: ArrayList<bottom_menu_items>? = null
    var bottom_menu_style: BottomMenuStyle? = null
}

class BottomMenuStyle {
    var bottom_menu_show_text: Int? = null
    /**
     * Colours arrive as strings; the parsing happens elsewhere.
     */
    var bottom_menu_icon_and_text_colour: String? = null
    var bottom_menu_selected_item_colour: String? = null
    var bottom_menu_bg_colour: String? = null
    var bottom_menu_border_colour: String? = null
}

class bottom_menu_items {
    /**
     * These defaults run through the no-argument constructor. item_type therefore stays "" and
     * item_position stays -1 when the JSON leaves them out.
     */
    var item_type: String = ""
    var status: Int? = null
    var item_position: Int = -1
    var is_default: Int? = null
    var item_name: String? = null
    var item_icon_type: String? = null
    var item_icon: String? = null
    var web_view_protocol: Int? = null
    var web_view_url: String? = null
}

class AppBusinessDetails {
    var business_contact_phone: String? = null
    var business_contact_email: String? = null
}
