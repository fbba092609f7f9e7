/*
 * Adds RoomDatabase extensions that wrap the query and transaction executors as coroutine
 * dispatchers, caching each in backingFieldMap under a fixed key so later reads reuse one
 * dispatcher.
 */
package room.dispatchers

import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

public val RoomDatabase.queryDispatcher: CoroutineDispatcher
	get() = this.backingFieldMap.getOrPut("QueryDispatcher") {
			this.queryExecutor.asCoroutineDispatcher()
		} as CoroutineDispatcher

public val RoomDatabase.transactionDispatcher: CoroutineDispatcher
	get() = this.backingFieldMap.getOrPut("TransactionDispatcher") {
			this.transactionExecutor.asCoroutineDispatcher()
		} as CoroutineDispatcher
