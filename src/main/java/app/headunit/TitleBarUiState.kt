/*
 * Mutable title-bar state holding connection, title text, mute and progress flags, and a
 * source-aware button state; progress is kept both as an Int and as text.
 */
package app.headunit

public data class TitleBarUiState(
  var connectionClosed: Boolean = false,
  var title: String = "",
  var subtitle: String = "",
  var muteState: Boolean = false,
  var shouldShowProgress: Boolean = false,
  var progressBarValue: Int = 0,
  var progressValue: String = "",
  var trackLength: String = "",
  var sourceAwareButtonState: SourceAwareButtonState = SourceAwareButtonState(),
)
