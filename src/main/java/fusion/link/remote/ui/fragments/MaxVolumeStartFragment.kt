/*
 * Shows a single slider for the maximum start volume, drawn with Compose inside a rounded card
 * centred on the screen. On each view creation the fragment first initialises its view model, then
 * builds a ComposeView whose content reads the view model's state stream. Each slider move is sent
 * back to the view model, which emits new state and redraws the slider, so the view model owns the
 * value.
 */
package fusion.link.remote.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ui.slider.HorizontalSlider
import app.viewmodel.MaxStartVolumeViewModel
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication

class MaxVolumeStartFragment: Fragment() {

  /**
   * Delegating to viewModels() scopes the view model to this fragment, so it is kept across
   * configuration changes while the fragment lives.
   */
  private val viewModel: MaxStartVolumeViewModel by viewModels()

  companion object {}

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    // This runs on every view creation, before the composition first reads state.
    viewModel.initViewModel()

    return ComposeView(requireContext()).apply {
      setContent {
        // Recomposes the card whenever the view model emits a new state.
        val state by viewModel.maxStartVolumeState.collectAsState()

        Column(
          modifier = Modifier.fillMaxSize(),
          verticalArrangement = Arrangement.Center,
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          Card(
            modifier = Modifier.padding(
              start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp
            ),
            shape = RoundedCornerShape(10.dp),
            backgroundColor = colorResource(R.color.primary_material_dark)
          ) {
            Column(
              modifier = Modifier,
              verticalArrangement = Arrangement.Center,
              horizontalAlignment = Alignment.CenterHorizontally
            ) {
              // The value callback forwards only the first argument and ignores the second. The
              // last callback does nothing.
              HorizontalSlider(
                state.tag,
                state.currentZone,
                stringResource(R.string.TXT_MAX_VOLUME_START),
                state.volume,
                24,
                state.volumeLimit,
                FusionLinkApplication.isTablet(),
                { value, _ ->
                  viewModel.updateMaxStartVolume(value)
                },
                {})
            }
          }
        }
      }
    }
  }
}
