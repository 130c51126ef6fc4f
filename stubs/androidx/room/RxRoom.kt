// A small working replacement for room-rxjava2's RxRoom (room-rxjava2 2.7 is not served here), with the member the
// generated DAO calls: createMaybe runs the block on a connection through Room's own DBUtil.performBlocking when the
// Maybe is subscribed; a null result completes it empty.
package androidx.room

import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import io.reactivex.Maybe

object RxRoom {
    @JvmStatic
    fun <T : Any> createMaybe(
        db: RoomDatabase,
        isReadOnly: Boolean,
        inTransaction: Boolean,
        block: (SQLiteConnection) -> T?
    ): Maybe<T> = Maybe.fromCallable { performBlocking(db, isReadOnly, inTransaction, block) }
}
