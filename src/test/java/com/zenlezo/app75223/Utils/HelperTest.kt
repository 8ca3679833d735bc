package com.zenlezo.app75223.Utils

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
        assertEquals("DashboardItems -> type", e.message)
    }
}
