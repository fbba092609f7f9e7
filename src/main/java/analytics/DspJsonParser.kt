/*
 * Turns XML text into typed profile, settings and server-record objects by converting it to a JSON
 * string and then decoding that with kotlinx.serialization. Every getter sends its input through
 * getJsonStringFromXml, so the same XML cleanup and list forcing apply to all of them. The
 * settings and server-record getters share jsonParser, which skips unknown keys; the other getters
 * use the default Json, which fails on them.
 */
@file:JvmName("DspJsonParser")

package analytics

import android.text.TextUtils

import fr.arnaudguyon.xmltojson.XmlToJson
import fusion.link.util.dsp.profile_dto.AmplifierRootDto
import fusion.link.util.dsp.profile_dto.EnvironmentRootDto
import fusion.link.util.dsp.profile_dto.SpeakerRootDto
import fusion.link.util.dsp.profile_dto.SubwooferRootDto
import fusion.link.util.dsp.settings_dto.DspSettingsDto
import fusion.link.util.multiroom.sdprecord.dto.ServerRecordDto
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

    private val jsonParser = Json { ignoreUnknownKeys = true }

    fun getAmplifierObject(xml: String): AmplifierRootDto {
        return Json.decodeFromString(getJsonStringFromXml(xml))
    }

    fun getDspSettings(xml: String): DspSettingsDto {

        return jsonParser.decodeFromString(getJsonStringFromXml(xml))
    }

    fun getEnvironmentObject(xml: String): EnvironmentRootDto {
        return Json.decodeFromString(getJsonStringFromXml(xml))
    }

    fun getJsonStringFromXml(xml: String): String {
        var finalXml = xml
        if (TextUtils.isEmpty(xml)) {
            finalXml = ""
        }
        // Drop a single stray character in front of the root element
        else if (xml[0] != '<' && xml[1] == '<') {
            finalXml = xml.substring(1)
        }
        // Forcing these paths to lists makes a lone Zone under root or a lone service under server
        // come out as a one-element array, so list fields in the objects still match.
        return XmlToJson.Builder(finalXml).forceList("/root/Zone").forceList(
            "/server/service"
        ).build().toString()
    }

    fun getServerRecordDto(xml: String): ServerRecordDto {
        return jsonParser.decodeFromString(getJsonStringFromXml(xml))
    }

    fun getSpeakerObject(xml: String): SpeakerRootDto {
        return Json.decodeFromString(getJsonStringFromXml(xml))
    }

    fun getSubwooferObject(xml: String): SubwooferRootDto {
        return Json.decodeFromString(getJsonStringFromXml(xml))
    }
