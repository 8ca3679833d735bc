/*
 * Wraps one private SharedPreferences file, app_prefs, behind a process-wide singleton: init must
 * run before getInstance, which otherwise returns null. Strings and booleans are stored directly;
 * models and lists go through getObject, getList and putObject as Gson JSON under fixed keys. Each
 * setter replaces the whole stored value, so changing one cart product means reading the list,
 * editing it and setting it back.
 */
package com.zenlezo.app75223.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlezo.app75223.ModelClasses.Countries;
import com.zenlezo.app75223.ModelClasses.GenericDrawer.DrawerItems;
import com.zenlezo.app75223.ModelClasses.PagesData;
import com.zenlezo.app75223.ModelClasses.RedeemPointsSettings;
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData;
import com.zenlezo.app75223.ModelClasses.StoreModel.multisite_connected_stores;
import com.zenlezo.app75223.ModelClasses.WooCommerceSettings;
import com.zenlezo.app75223.ModelClasses.products.Product;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The app's settings and saved server answers, kept in Android SharedPreferences (objects as Gson
 * JSON). Set up by the Application class.
 */
public class SharedPreference {
    /**
     * Null until init runs; a later init replaces the earlier instance.
     */
    public static SharedPreference instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private SharedPreference(Context context) {
        // Built from the application context that init passes, so the singleton holds no Activity.
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharedPreference(context.getApplicationContext());
    }

    public static SharedPreference getInstance() {
        return instance;
    }

    public String getString(String key) {
        // Missing keys read as an empty string; API.getInstance relies on that to fall back to the
        // resource base URL.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private <T> T getObject(String key, Type type) {
        String json = prefs.getString(key, null);
        // An absent key gives null; the JSON is rebuilt into new objects on each read, so edits to
        // a returned object are not stored until it is passed back to a setter.
        return json == null ? null : gson.fromJson(json, type);
    }

    private <T> ArrayList<T> getList(String key, TypeToken<ArrayList<T>> type) {
        // The TypeToken subclass carries the element type, so Gson builds Product or Countries
        // objects instead of maps; an absent key gives an empty list rather than null.
        ArrayList<T> list = getObject(key, type.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private void putObject(String key, Object value) {
        // A null value stores null, which SharedPreferences treats as removing the key, so the
        // matching getter then returns null or an empty list.
        prefs.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    public StoreData getSelectedStore() {
        return getObject("selectedStore", StoreData.class);
    }

    public void setSelectedStore(StoreData store) {
        putObject("selectedStore", store);
    }

    public multisite_connected_stores getTempSelectedStore() {
        return getObject("tempSelectedStore", multisite_connected_stores.class);
    }

    public void setTempSelectedStore(multisite_connected_stores store) {
        putObject("tempSelectedStore", store);
    }

    public String getTempSelectedCurrency() {
        // Stored as JSON through putObject, so the text sits quoted in the file; read it with this
        // getter, not getString, to get it back bare.
        return getObject("tempSelectedCurrency", String.class);
    }

    public void setTempSelectedCurrency(String currency) {
        putObject("tempSelectedCurrency", currency);
    }

    public ArrayList<Product> getCartProductsArrayList() {
        return getList("cartProducts", new TypeToken<ArrayList<Product>>() {});
    }

    public void setCartProductsArrayList(ArrayList<Product> cart) {
        putObject("cartProducts", cart);
    }

    public DrawerItems getDrawerItems() {
        return getObject("drawerItems", DrawerItems.class);
    }

    public void setDrawerItems(DrawerItems drawerItems) {
        putObject("drawerItems", drawerItems);
    }

    public ArrayList<PagesData> getPagesdataArrayList() {
        return getList("pagesData", new TypeToken<ArrayList<PagesData>>() {});
    }

    public void setPagesdataArrayList(ArrayList<PagesData> pages) {
        putObject("pagesData", pages);
    }

    public ArrayList<Countries> getMasterCountryCodeList() {
        return getList("masterCountryCodeList", new TypeToken<ArrayList<Countries>>() {});
    }

    public void setMasterCountryCodeList(ArrayList<Countries> countries) {
        putObject("masterCountryCodeList", countries);
    }

    public ArrayList<WooCommerceSettings> getWooCommerceSettingsList() {
        return getList("wooCommerceSettings", new TypeToken<ArrayList<WooCommerceSettings>>() {});
    }

    public void setWooCommerceSettingsList(ArrayList<WooCommerceSettings> settings) {
        putObject("wooCommerceSettings", settings);
    }

    public RedeemPointsSettings getRedeemPointsSettings() {
        return getObject("redeemPointsSettings", RedeemPointsSettings.class);
    }

    public void setRedeemPointsSettings(RedeemPointsSettings settings) {
        putObject("redeemPointsSettings", settings);
    }
}
