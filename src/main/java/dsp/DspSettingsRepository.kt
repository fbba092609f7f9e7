/*
 * Stores DSP zone settings as a ZoneConfig protobuf in a DataStore file, filled from an XML
 * document or by direct writes. XML text is decoded into zone DTOs, and each DTO is copied into a
 * SoundSettings message along with its amplifier, line-out and subwoofer connections. The
 * resulting zones are then written through setDspSettings. The non-suspend entry points launch on
 * a new IO scope and return before the write finishes, so callers cannot wait for it.
 */
package dsp

import analytics.getDspSettings
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import audio.settings.SpeakerConnections
import audio.settings.SpeakerSettings
import audio.settings.SpeakerSettings2
import audio.settings.SubwooferSettings
import audio.settings.SoundSettings
import audio.settings.ZoneConfig
import com.google.protobuf.InvalidProtocolBufferException
import fusion.link.util.dsp.settings_dto.DspSettingsDto
import fusion.link.util.dsp.settings_dto.DspZoneSettingsDto
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import timber.log.Timber

object DspSettingsRepository {

    /**
     * Every method here reads and writes through this one store, which the delegate creates on
     * first access and reuses afterwards.
     */
    private val Context.dspDataStore: DataStore<ZoneConfig> by
        dataStore(
            fileName = "dsp_settings.pb",
            serializer = DspSettingsSerializer
        )

    @JvmStatic
    fun clearDspSettingsNonSuspend(context: Context) {
        // Each call builds its own scope with a fresh Job that is not tied to any lifecycle;
        // overlapping writes are still serialized by DataStore.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            // clear() resets all fields, so the stored message becomes equal to the default
            // instance.
            context.dspDataStore.updateData { currentSettings -> currentSettings.toBuilder().clear().build() }
        }
    }

    @JvmStatic
    fun setDspSettingFromXmlNonSuspend(context: Context, xml: String) {
        CoroutineScope(Job() + Dispatchers.IO).launch {
            // A root with no Zone element decodes to no "Zone" key, or to no object at all.
            val dspNum = try {
                // A String argument resolves to the imported analytics decoder, not to this
                // object's getDspSettings(Context).
                getDspSettings(xml).root.dspZoneSettingsDto
            } catch (e: SerializationException) {
                Timber.e(e)
                emptyList()
            }
            // A new builder starts with all four zones unset, and unset zones are read back as
            // default SoundSettings.
            val zoneConfigProto = ZoneConfig.newBuilder()
            // No entries leaves all zones at defaults; any count other than 0, 1, 2 or 3 fills all four zones
            when(dspNum.size) {
                0 -> Unit
                1 -> zoneConfigProto.zone1 = buildZoneSettings(dspZoneSettingsDto = dspNum[0])
                2 -> {
                    zoneConfigProto.zone1 = buildZoneSettings(dspZoneSettingsDto = dspNum[0])
                    zoneConfigProto.zone2 = buildZoneSettings(dspZoneSettingsDto = dspNum[1])
                }
                3 -> {
                    zoneConfigProto.zone1 = buildZoneSettings(dspZoneSettingsDto = dspNum[0])
                    zoneConfigProto.zone2 = buildZoneSettings(dspZoneSettingsDto = dspNum[1])
                    zoneConfigProto.zone3 = buildZoneSettings(dspZoneSettingsDto = dspNum[2])
                }
                else -> {
                    // For example, five entries fill zones 1 to 4 from indices 0 to 3, and the
                    // fifth entry is ignored.
                    zoneConfigProto.zone1 = buildZoneSettings(dspZoneSettingsDto = dspNum[0])
                    zoneConfigProto.zone2 = buildZoneSettings(dspZoneSettingsDto = dspNum[1])
                    zoneConfigProto.zone3 = buildZoneSettings(dspZoneSettingsDto = dspNum[2])
                    zoneConfigProto.zone4 = buildZoneSettings(dspZoneSettingsDto = dspNum[3])
                }
            }
            // This runs inside the launched coroutine and suspends until DataStore has committed
            // the write.
            setDspSettings(context = context, zoneConfig = zoneConfigProto.build())
        }
    }

    /**
     * Missing text fields are stored as empty strings and missing flags as false, so the message
     * never carries nulls from the DTO.
     */
    private fun buildZoneSettings(dspZoneSettingsDto: DspZoneSettingsDto): SoundSettings {
        val zoneSettings = SoundSettings.newBuilder()

        zoneSettings.setBalance(dspZoneSettingsDto.balance.orEmpty())
        zoneSettings.setBass(dspZoneSettingsDto.bass.orEmpty())
        zoneSettings.setCapabilities(dspZoneSettingsDto.capabilites.orEmpty())
        zoneSettings.setMiddle(dspZoneSettingsDto.middle.orEmpty())
        zoneSettings.setName(dspZoneSettingsDto.name.orEmpty())
        zoneSettings.setNumber(dspZoneSettingsDto.number.orEmpty())
        zoneSettings.setSubLevel(dspZoneSettingsDto.subLevel.orEmpty())
        zoneSettings.setTreble(dspZoneSettingsDto.treble.orEmpty())
        zoneSettings.setVolume(dspZoneSettingsDto.volume.orEmpty())
        zoneSettings.setVolumeLimit(dspZoneSettingsDto.volumeLimit.orEmpty())
        // Connections are always written, with empty defaults when the DTO has no DSP section
        dspZoneSettingsDto.dSP.let { dspZoneAudioSettingDto ->
            val speakerConnections = SpeakerConnections.newBuilder()
            val connectionSettings = SpeakerSettings.newBuilder()
            val connectionSettings2 = SpeakerSettings2.newBuilder()
            val connectionSettings3 = SubwooferSettings.newBuilder()

            // With no DSP section, this and the other sub-DTOs are null, which gives empty strings
            // and false flags throughout.
            val ampSettingsDto = dspZoneAudioSettingDto?.amplifierConnectionSettingsDto
            connectionSettings.setSpeakerType(ampSettingsDto?.speaker.orEmpty())
            connectionSettings.setEnvironment(ampSettingsDto?.environment.orEmpty())
            // toBoolean gives true only for "true" in any letter case; values such as "1", "yes"
            // or " true" give false.
            connectionSettings.setParallel(ampSettingsDto?.parallel?.lowercase()?.toBoolean() ?: false)
            connectionSettings.setTweeter(ampSettingsDto?.tweeter?.lowercase()?.toBoolean() ?: false)
            speakerConnections.amplifierConnection = connectionSettings.build()

            val speakersLineDto = dspZoneAudioSettingDto?.lineoutConnectionSettingsDto
            connectionSettings2.setSpeakerType(speakersLineDto?.speaker.orEmpty())
            connectionSettings2.setEnvironment(speakersLineDto?.environment.orEmpty())
            connectionSettings2.setParallel(speakersLineDto?.parallel?.toBoolean() ?: false)
            connectionSettings2.setTweeter(speakersLineDto?.tweeter?.toBoolean() ?: false)
            connectionSettings2.setExternalAmp(speakersLineDto?.amplifier.orEmpty())
            connectionSettings2.setBridged(speakersLineDto?.bridged?.toBoolean() ?: false)
            speakerConnections.lineoutConnection = connectionSettings2.build()

            val subwooferDto = dspZoneAudioSettingDto?.subwooferConnectionSettingsDto
            connectionSettings3.setSubConnected(subwooferDto?.connected?.toBoolean() ?: false)
            connectionSettings3.setSpeakerType(subwooferDto?.speaker.orEmpty())
            connectionSettings3.setEnvironment(subwooferDto?.environment.orEmpty())
            connectionSettings3.setParallel(subwooferDto?.parallel?.toBoolean() ?: false)
            connectionSettings3.setExternalAmp(subwooferDto?.amplifier.orEmpty())
            connectionSettings3.setBridged(subwooferDto?.bridged?.toBoolean() ?: false)
            connectionSettings3.setPhase(subwooferDto?.phase.orEmpty())
            connectionSettings3.setInternalAmp(subwooferDto?.internalAmp?.toBoolean() ?: false)
            connectionSettings3.setCrossoverEnabled(subwooferDto?.crossoverType.orEmpty())
            speakerConnections.subwooferConnection = connectionSettings3.build()

            // The DSP message is set even when every connection holds only defaults.
            zoneSettings.dsp = speakerConnections.build()
        }
        return zoneSettings.build()
    }


    /**
     * first() returns the current stored value and stops collecting. Any exception, including a
     * failed read, is logged and replaced by the default message.
     */
    suspend fun getDspSettings(context: Context): ZoneConfig {
        return try {
            context.dspDataStore.data.first()
        } catch (e: Exception){
            Timber.e(e)
            ZoneConfig.getDefaultInstance()
        }
    }

    /**
     * Unlike getDspSettings, read errors reach the collector.
     */
    fun getDspSettingsDataStoreFlow(context: Context): Flow<ZoneConfig> {
        // The flow emits the current value and then each later update.
        return context.dspDataStore.data
    }

    suspend fun setDspSettings(context: Context, zoneConfig: ZoneConfig) {
        // updateData applies the transform to the latest committed value. Only the four zone
        // fields are replaced, and a zone left unset in zoneConfig overwrites the stored one with
        // defaults.
        context.dspDataStore.updateData { currentSettings ->
            currentSettings.toBuilder()
                .setZone1(zoneConfig.zone1)
                .setZone2(zoneConfig.zone2)
                .setZone3(zoneConfig.zone3)
                .setZone4(zoneConfig.zone4)
                .build()
        }
    }

    /**
     * This is used only by the DataStore delegate above to turn file bytes into ZoneConfig and
     * back.
     */
    object DspSettingsSerializer: Serializer<ZoneConfig> {
        override val defaultValue: ZoneConfig
            get() = ZoneConfig.getDefaultInstance()

        override suspend fun readFrom(input: InputStream): ZoneConfig {
            return try {
                // An empty file parses to the default message, so the first read after install
                // gives empty zones.
                ZoneConfig.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException){
                // A corrupt file is logged and read as the default message, and the next write
                // replaces it on disk.
                Timber.d(exception, "Cannot Read Proto")
                defaultValue
            }
        }

        override suspend fun writeTo(t: ZoneConfig, output: OutputStream) {
            t.writeTo(output)
        }

    }


}
