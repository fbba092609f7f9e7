/*
 * Asks the update service for software updates for every supported device part number, and stores
 * the first update of each successful reply in the local update database. Each part number gets
 * its own request body, filled from a JSON template with the update manager's ESN and that part
 * number, and sent asynchronously through Retrofit. Replies arrive later in callbacks, which turn
 * the update into an AvailableUpdate and insert it on a coroutine scope created per getUpdates
 * call on the IO dispatcher.
 */
package analytics

import update.AvailableUpdate
import fusion.link.util.update.database.UpdateDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import update.SoftwareUpdateResponse
import update.Update

object UpdateChecker {
    // Request body template: %1$s is the ESN, %2$s the part number
    private const val DEVICE_XML_REQUEST = "{\n  \"garminDeviceXml\": \"<?xml version=\\\"1.0\\\" encoding=\\\"UTF-8\\\"?>\n    <Device xmlns=\\\"http://www.vendor.example/xmlschemas/Device/v2\\\" xmlns:xsi=\\\"http://www.w3.org/2001/XMLSchema-instance\\\" xsi:schemaLocation=\\\"http://www.vendor.example/xmlschemas/Device/v2 http://www.vendor.example/xmlschemas/Devicev2.xsd\\\">\n        <Model>\n            <PartNumber>%2\$s</PartNumber>\n        </Model>\n        <Id>%1\$s</Id>\n        <MassStorageMode>\n            <UpdateFile>\n                <PartNumber>%2\$s</PartNumber>\n                <Version>\n                    <Major>0</Major>\n                    <Minor>00</Minor>\n                </Version>\n            </UpdateFile>\n        </MassStorageMode>\n    </Device>\"\n}"

    /**
     * Returns as soon as all requests are queued, and results land in the database later. Failed
     * requests are dropped, with no retry or report.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun getUpdates() {
        // The scope has its own Job, so the inserts are not bound to any caller's lifecycle, and
        // the IO dispatcher keeps the database write off the callback thread.
        val updateCheckerScope = CoroutineScope(Job() + Dispatchers.IO)
        val cameraPartNumbersList: MutableList<String?> = DeviceSupport.instance.getSupportedDevices()

        for (pn in cameraPartNumbersList) {
            val espData = String.format(DEVICE_XML_REQUEST, UpdateManager.getInstance().esn, pn)
            // Parsing into JSONObject and serialising again turns the filled template into compact
            // JSON. It throws JSONException if the result is not valid JSON, which getUpdates
            // declares.
            val gsupRequestBody = JSONObject(espData).toString()
            GsupApi.create().getUpdate(gsupRequestBody).enqueue(object : Callback<SoftwareUpdateResponse> {
                override fun onFailure(call: Call<SoftwareUpdateResponse>, t: Throwable) {
                }

                override fun onResponse(call: Call<SoftwareUpdateResponse>, response: Response<SoftwareUpdateResponse>) {
                    val code: Int = response.code()
                    // Only 2xx replies with a body and at least one update are used, and only the
                    // first entry of that list is read.
                    if (code in 200..299) {
                        val body: SoftwareUpdateResponse? = response.body()
                        if (body != null) {
                            val updateList: MutableList<Update>? = body.updates
                            if (!updateList.isNullOrEmpty()) {
                                val update: Update? = updateList[0]
                                if (update != null) {
                                    // The URL, part number, size, release notes and version must
                                    // all be present. If one is null, the update is skipped.
                                    val insecureUrl: String = update.deliverable?.downloadUrl ?: return
                                    val secureUrl = insecureUrl.replaceFirst("http://", "https://")

                                    // Each ?: return leaves onResponse without storing anything
                                    // when that field is null, and the size is widened to Long.
                                    val availableUpdate = AvailableUpdate(
                                        update.partNumber ?: return,
                                        (update.deliverable?.sizeInBytes ?: return).toLong(),
                                        update.releaseNotesString ?: return,
                                        update.versionString ?: return,
                                        secureUrl
                                    )

                                    // The insert is a suspend call, so it runs in a coroutine
                                    // launched on the scope created at the start of getUpdates.
                                    updateCheckerScope.launch {
                                        UpdateDatabase.getInstance().availableUpdatesDao.insertUpdateSuspended(availableUpdate)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }
    }
}
