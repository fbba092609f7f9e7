package datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.properties.ReadOnlyProperty

/**
 * Creates a read-only property delegate that provides a [DataStore] for a [Context].
 *
 * @param fileName name of the file that backs this [DataStore]
 * @param T Type of the data object stored in DataStore
 * @param serializer Serializer for `T`
 * @param replaceFileCorruptionHandler optional handler for a corrupted file
 * @param produceMigrations returns the list of [DataMigration]s for the given [Context]
 * @param scope the scope handed to the delegate; defaults to IO with a supervisor job
 */
fun <T> dataStore(
    fileName: String,
    serializer: Serializer<T>,
    replaceFileCorruptionHandler: ReplaceFileCorruptionHandler<T>? = null,
    produceMigrations: (Context) -> List<DataMigration<T>> = { emptyList() },
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
): ReadOnlyProperty<Context, DataStore<T>> = androidx.datastore.dataStore(
    fileName,
    serializer,
    replaceFileCorruptionHandler,
    produceMigrations,
    scope
)
