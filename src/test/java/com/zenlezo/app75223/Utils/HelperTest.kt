/*
 * Checks the Gson deserializers that reject JSON lacking a field marked as required: first the
 * dashboard Gson from Helper, then each deserializer variant registered for Marked, whose fields
 * each carry one variant's annotation.
 */
package com.zenlezo.app75223.Utils

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonParseException
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class HelperTest {
    @Test
    fun dashboardSectionMissingARequiredFieldIsRejected() {
        val gson = Helper.getGson(DashboardItems::class.java)
        assertEquals("product", gson.fromJson("""{"id":2,"type":"product","name":"new_products"}""", DashboardItems::class.java).type)
        val e = assertThrows(JsonParseException::class.java) {
            gson.fromJson("""{"id":2,"name":"new_products"}""", DashboardItems::class.java)
        }
        // The expected message has the form simple class name, arrow, missing field name.
        assertEquals("DashboardItems -> type", e.message)
    }

    class Marked {
        /**
         * Each deserializer honours only its own annotation: with all six fields absent, each one
         * still names just its own field.
         */
        @field:JsonDeserializerWithOptions.FieldRequired var base: String? = null
        @field:JsonDeserializerWithOptionsBanner.FieldRequiredBanner var banner: String? = null
        @field:JsonDeserializerWithOptionsCategories.FieldRequiredCategories var categories: String? = null
        @field:JsonDeserializerWithOptionsFeatured.FieldRequiredFeatured var featured: String? = null
        @field:JsonDeserializerWithOptionsNewly.FieldRequiredNewly var newly: String? = null
        @field:JsonDeserializerWithOptionsSaleItem.FieldRequiredSaleItem var saleItem: String? = null
        /**
         * count carries no annotation; it gives the JSON something to hold and gives the
         * parse-error test a value of the wrong type.
         */
        var count: Int = 0
    }

    private val deserializers = mapOf(
        "base" to JsonDeserializerWithOptions<Any>(), "banner" to JsonDeserializerWithOptionsBanner<Any>(),
        "categories" to JsonDeserializerWithOptionsCategories<Any>(), "featured" to JsonDeserializerWithOptionsFeatured<Any>(),
        "newly" to JsonDeserializerWithOptionsNewly<Any>(), "saleItem" to JsonDeserializerWithOptionsSaleItem<Any>(),
        "dashboard" to JsonDeserializerWithOptionsDashboard<Any>(),
    )

    private fun parse(deserializer: JsonDeserializer<*>, json: String) =
        GsonBuilder().registerTypeAdapter(Marked::class.java, deserializer).create().fromJson(json, Marked::class.java)

    @Test
    fun eachDeserializerRejectsItsMissingRequiredField() {
        // No Marked field carries an annotation for the dashboard variant, so that variant has
        // nothing to reject and is left out here.
        for ((field, deserializer) in deserializers - "dashboard") {
            // The first argument names the failing deserializer in the assertion message.
            val e = assertThrows(field, JsonParseException::class.java) { parse(deserializer, """{"count":1}""") }
            assertEquals("Marked -> $field", e.message)
        }
    }

    @Test
    fun eachDeserializerReportsAParseErrorAsJsonParseException() {
        for ((name, deserializer) in deserializers) {
            // assertThrows accepts subclasses, so a JsonSyntaxException raised for "many" in the
            // Int field would also pass.
            assertThrows(name, JsonParseException::class.java) { parse(deserializer, """{"count":"many"}""") }
        }
    }
}
