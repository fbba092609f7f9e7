/*
 * Mutable state for a head-unit list; the three visibility fields hold View constants and all
 * start as GONE.
 */
package app.headunit

import android.view.View

public data class CymeToState(
  var headUnitList: List<CymeToItem>? = emptyList(),
  var shouldInitializeUnitList: Boolean = false,
  var leaveButtonVisibility: Int = View.GONE,
  var noDeviceFoundVisibility: Int = View.GONE,
  var searchingForUnitsVisibility: Int = View.GONE
)
