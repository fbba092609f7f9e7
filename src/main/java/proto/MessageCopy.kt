package proto

import audio.settings.SoundSettings
import audio.settings.SoundSettingsDsl
import audio.settings.SpeakerConnections
import audio.settings.SpeakerConnectionsDsl
import audio.settings.ZoneConfig
import audio.settings.ZoneConfigDsl

/*
 * Copies of the DSP settings messages: block edits a builder made from the message through the
 * message's Dsl, and the result is built as a new message. The message itself is left unchanged.
 * Kotlin reads Dsl.Companion as the nested class rather than the static field, so the Dsl is made
 * with its constructor; its second parameter is the unused default-argument marker.
 */

inline fun ZoneConfig.copy(block: ZoneConfigDsl.() -> Unit): ZoneConfig =
    ZoneConfigDsl(toBuilder(), null).apply(block)._build()

inline fun SoundSettings.copy(block: SoundSettingsDsl.() -> Unit): SoundSettings =
    SoundSettingsDsl(toBuilder(), null).apply(block)._build()

inline fun SpeakerConnections.copy(block: SpeakerConnectionsDsl.() -> Unit): SpeakerConnections =
    SpeakerConnectionsDsl(toBuilder(), null).apply(block)._build()
