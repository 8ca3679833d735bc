package com.zenlezo.app75223.Utils

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonDeserializerWithOptionsTest {
    class Section {
        @JsonDeserializerWithOptionsDashboard.FieldRequiredDashBoard
        var label: String? = null
        var type: String? = null
    }

    private val gson = GsonBuilder()
        .registerTypeAdapter(Section::class.java, JsonDeserializerWithOptionsDashboard<Section>())
        .create()

    @Test
    fun dashboardSectionMissingARequiredFieldIsRejected() {
        assertEquals("Sale", gson.fromJson("""{"label":"Sale","type":"sale"}""", Section::class.java).label)
        val e = assertThrows(JsonParseException::class.java) {
            gson.fromJson("""{"type":"sale"}""", Section::class.java)
        }
        assertEquals("Section -> label", e.message)
    }
}
