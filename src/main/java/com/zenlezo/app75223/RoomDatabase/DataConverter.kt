/*
 * Converts model objects and lists to JSON text and back, so Room can keep each of them in a
 * single TEXT column. Each type has a pair of @TypeConverter methods: a from method that Room
 * calls when writing and a to method it calls when reading. Both methods in a pair must use the
 * same TypeToken so the stored text reads back as the same type. The methods share no state, each
 * call builds its own Gson, and null passes through both ways as null.
 */
package com.zenlezo.app75223.RoomDatabase

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlezo.app75223.ModelClasses.CountryCodes
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems
import com.zenlezo.app75223.ModelClasses.DashboardModel.Style
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Banners
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Data
import com.zenlezo.app75223.ModelClasses.GenericDrawer.MainCategory
import com.zenlezo.app75223.ModelClasses.GenericDrawer.ShareContent
import com.zenlezo.app75223.ModelClasses.GenericDrawer._links
import com.zenlezo.app75223.ModelClasses.products.Product

/**
 * Has no fields and a no-argument constructor, so Room can create it without help, and no method
 * depends on another.
 */
class DataConverter {

    /**
     * Serializes with the list's full generic type, so each element is written with the
     * MainCategory fields. An empty list becomes "[]" and reads back as an empty list, not null.
     */
    @TypeConverter
    fun fromMainCategoriesArraylist(mainCategoriesArrayList: ArrayList<MainCategory>?): String? {
        // The null check comes first so a missing list is stored as SQL NULL rather than as the
        // JSON text null.
        if (mainCategoriesArrayList == null) {
            return (null)
        }
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the element type MainCategory at runtime, where a
        // plain ArrayList class object would lose it to erasure.
        val type = object : TypeToken<ArrayList<MainCategory>>() {}.type
        return gson.toJson(mainCategoriesArrayList, type)
    }

    @TypeConverter
    fun toMainCategoriesArrayList(mainCategoryString: String?): ArrayList<MainCategory>? {
        if (mainCategoryString == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<MainCategory>>() {}.type
        // Text that is not valid JSON for this type makes Gson throw, and the exception goes on to
        // Room's caller.
        return gson.fromJson<ArrayList<MainCategory>>(mainCategoryString, type)
    }

    /**
     * Data has two converter pairs, this one for Array<Data> and a later one for ArrayList<Data>.
     * Room picks a pair by the declared type of the field.
     */
    @TypeConverter
    fun fromDataArray(data: Array<Data>?): String? {
        if (data == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<Array<Data>>() {}.type
        return gson.toJson(data, type)
    }

    @TypeConverter
    fun toDataArray(dataString: String?): Array<Data>? {
        if (dataString == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<Array<Data>>() {}.type
        // The array is sized from the JSON array, so text holding three objects gives an
        // Array<Data> of size three.
        return gson.fromJson<Array<Data>>(dataString, type)
    }


    /**
     * A single _links value is stored as a JSON object, not an array. Its TypeToken has no generic
     * argument, so it acts like passing the class directly.
     */
    @TypeConverter
    fun fromLinks(links: _links?): String? {
        if (links == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<_links>() {}.type
        return gson.toJson(links, type)
    }

    @TypeConverter
    fun tolinks(dataString: String?): _links? {
        if (dataString == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<_links>() {}.type
        return gson.fromJson<_links>(dataString, type)
    }

    @TypeConverter
    fun fromCountryCodes(countryCodeArrayList: ArrayList<CountryCodes>?): String? {
        if (countryCodeArrayList == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<CountryCodes>>() {}.type
        return gson.toJson(countryCodeArrayList, type)
    }

    @TypeConverter
    fun toCountryCodeArrayList(countryCodeArrayListString: String?): ArrayList<CountryCodes>? {
        if (countryCodeArrayListString == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<CountryCodes>>() {}.type
        return gson.fromJson<ArrayList<CountryCodes>>(countryCodeArrayListString, type)
    }


    @TypeConverter
    fun fromBanners(banners: ArrayList<Banners>?): String? {
        if (banners == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<Banners>>() {}.type
        return gson.toJson(banners, type)
    }

    @TypeConverter
    fun toBanners(bannersString: String?): ArrayList<Banners>? {
        if (bannersString == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<Banners>>() {}.type
        return gson.fromJson<ArrayList<Banners>>(bannersString, type)
    }


    @TypeConverter
    fun fromDashboardItems(dashboardItems: ArrayList<DashboardItems>?): String? {
        if (dashboardItems == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<DashboardItems>>() {}.type
        return gson.toJson(dashboardItems, type)
    }

    @TypeConverter
    fun toDashboardItems(dashboardItemsString: String?): ArrayList<DashboardItems>? {
        if (dashboardItemsString == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<DashboardItems>>() {}.type
        return gson.fromJson<ArrayList<DashboardItems>>(dashboardItemsString, type)
    }


    @TypeConverter
    fun fromStyle(style: Style?): String? {
        if (style == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<Style>() {}.type
        return gson.toJson(style, type)
    }

    @TypeConverter
    fun toStyle(style: String?): Style? {
        if (style == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<Style>() {}.type
        return gson.fromJson<Style>(style, type)
    }

    /**
     * Despite the generic names, this pair converts product lists.
     */
    @TypeConverter
    fun fromValue(value: ArrayList<Product>?): String? {
        if (value == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<Product>>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toValue(value: String?): ArrayList<Product>? {
        if (value == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<Product>>() {}.type
        return gson.fromJson<ArrayList<Product>>(value, type)
    }

    @TypeConverter
    fun fromShareContent(shareContent: ArrayList<ShareContent>?): String? {
        if (shareContent == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<ShareContent>>() {}.type
        return gson.toJson(shareContent, type)
    }

    @TypeConverter
    fun toShareContent(shareContent: String?): ArrayList<ShareContent>? {
        if (shareContent == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<ShareContent>>() {}.type
        return gson.fromJson<ArrayList<ShareContent>>(shareContent, type)
    }

    /**
     * Both Data pairs write a JSON array of Data objects, so text written by fromDataArray can
     * also be read by toDataContent, and the reverse holds too.
     */
    @TypeConverter
    fun fromDataContent(data: ArrayList<Data>?): String? {
        if (data == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<Data>>() {}.type
        return gson.toJson(data, type)
    }

    @TypeConverter
    fun toDataContent(dataString: String?): ArrayList<Data>? {
        if (dataString == null) {
            return (null)
        }
        val gson = Gson()
        val type = object : TypeToken<ArrayList<Data>>() {}.type
        return gson.fromJson<ArrayList<Data>>(dataString, type)
    }


}
