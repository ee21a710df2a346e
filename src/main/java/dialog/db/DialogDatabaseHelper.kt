/*
 * Keeps dialog text entries in one SQLite table behind a single shared helper. It offers insert,
 * update, delete, lookup by id, a full listing, a paged listing and a full wipe. Every write
 * stores the text, its character count and a formatted local date string, and inserts also store a
 * creation timestamp that the ordered queries sort on. Readers turn each row into a Dialog2 built
 * from id, content, word count and date. Callers get the helper through getInstance, because the
 * constructor is private and the context comes from APP.getInstance().
 */
package dialog.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.cyranor.camera.utils.APP
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The helper keeps no fields of its own; SQLiteOpenHelper opens the database file on the first
 * writableDatabase or readableDatabase access.
 */
class DialogDatabaseHelper private constructor() : SQLiteOpenHelper(APP.getInstance(), DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        /**
         * Volatile so that a thread reading INSTANCE outside the lock sees a helper that another
         * thread has fully built.
         */
        @Volatile
        private var INSTANCE: DialogDatabaseHelper? = null
        private const val DATABASE_NAME = "dialog_db"
        private const val DATABASE_VERSION = 2  // 版本升级为2
        private const val TABLE_NAME = "dialogs"
        private const val COLUMN_ID = "id"
        private const val COLUMN_CONTENT = "content"
        private const val COLUMN_WORD_COUNT = "word_count"
        private const val COLUMN_CREATED_AT = "created_at"  // 保持时间戳字段
        private const val COLUMN_DATE = "date"              // 新增日期字段

        /**
         * The first null check skips the lock once the helper exists. The second check, inside
         * synchronized, stops two threads that race on first use from each building a helper.
         */
        fun getInstance(): DialogDatabaseHelper =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: DialogDatabaseHelper().also { INSTANCE = it }
            }
    }

    /**
     * Runs only when the database file does not exist yet. The column defaults fill created_at and
     * date for inserts that leave them out, and strftime evaluates 'now' in UTC.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL("""
            CREATE TABLE $TABLE_NAME (
                $COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT,
                $COLUMN_CONTENT TEXT NOT NULL,
                $COLUMN_WORD_COUNT INTEGER NOT NULL,
                $COLUMN_CREATED_AT INTEGER NOT NULL DEFAULT (strftime('%s', 'now')),
                $COLUMN_DATE TEXT NOT NULL DEFAULT (strftime('%Y.%m.%d %H:%M', 'now'))  -- 新增日期字段
            )
        """)
    }

    /**
     * Only the step from version 1 to 2 is handled, so any higher newVersion passes through with
     * no schema change.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 2) {
            // 数据库版本1→2时添加日期字段
            db?.execSQL("ALTER TABLE $TABLE_NAME ADD COLUMN $COLUMN_DATE TEXT")
            // Rows that existed before the column was added get the time of the upgrade, not their
            // own creation time.
            db?.execSQL("UPDATE $TABLE_NAME SET $COLUMN_DATE = strftime('%Y.%m.%d %H:%M', 'now') WHERE $COLUMN_DATE IS NULL")
        }
    }

    /**
     * 添加新对话（自动填充日期）
     */
    fun addDialog(content: String): Long {
        val db = writableDatabase
        val values = ContentValues().apply {
            put(COLUMN_CONTENT, content)
            // Counts UTF-16 chars, not words: "你好 world" gives 8.
            put(COLUMN_WORD_COUNT, content.length)
            // Stored in milliseconds since the epoch; getAllDialogsCreatedAt and getDialogs sort
            // on this column.
            put(COLUMN_CREATED_AT, System.currentTimeMillis())  // 时间戳
            put(COLUMN_DATE, getCurrentDate())                 // 自动填充当前日期
        }
        // Returns the new row id, or -1 if the insert fails.
        return db.insert(TABLE_NAME, null, values)
    }

    /**
     * 更新对话（自动更新日期）
     */
    fun updateDialog(id: Long, newContent: String): Int {
        val db = writableDatabase
        val values = ContentValues().apply {
            put(COLUMN_CONTENT, newContent)
            put(COLUMN_WORD_COUNT, newContent.length)
            // created_at is left unchanged, so an edited entry keeps its place in the newest-first
            // order while its date shows the time of the edit.
            put(COLUMN_DATE, getCurrentDate())  // 更新时刷新日期
        }
        val selection = "$COLUMN_ID = ?"
        // Returns the number of rows changed, which is 0 when no row has this id.
        return db.update(TABLE_NAME, values, selection, arrayOf(id.toString()))
    }

    /**
     * 获取所有对话（包含日期字段）
     */
    fun getAllDialogs(): List<Dialog2> {
        val dialogList = mutableListOf<Dialog2>()
        val db = readableDatabase
        // The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
        val cursor = db.query(TABLE_NAME, null, null, null, null, null, null)

        // The cursor starts before the first row, so an empty table leaves the loop at once and
        // returns an empty list.
        while (cursor.moveToNext()) {
            val id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID))
            val content = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CONTENT))
            val wordCount = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_WORD_COUNT))
            val dateString = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATE))  // 读取日期字段

            dialogList.add(Dialog2(id, content, wordCount, dateString))
        }
        cursor.close()
        return dialogList
    }

    /**
     * 删除指定id的对话
     */
    fun deleteDialog(id: Long): Int {
        val db = writableDatabase
        val selection = "$COLUMN_ID = ?"
        // Returns the number of rows removed, which is 0 for an unknown id.
        return db.delete(TABLE_NAME, selection, arrayOf(id.toString()))
    }

    /**
     * 获取当前日期字符串（格式：yyyy.MM.dd HH:mm）
     */
    private fun getCurrentDate(): String {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared across
        // threads.
        val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
        return sdf.format(Date())
    }

    /**
     * 根据id获取单个对话信息
     */
    fun getDialogById(id: Long): Dialog2? {
        val db = readableDatabase
        val selection = "$COLUMN_ID = ?"
        val cursor = db.query(TABLE_NAME, null, selection, arrayOf(id.toString()), null, null, null)
        // use closes the cursor even if reading a column throws, and the returned id is the
        // argument rather than a value read from the row.
        return cursor.use {
            if (it.moveToFirst()) {
                Dialog2(
                    id = id,
                    content = it.getString(it.getColumnIndexOrThrow(COLUMN_CONTENT)),
                    wordCount = it.getInt(it.getColumnIndexOrThrow(COLUMN_WORD_COUNT)),
                    date = it.getString(it.getColumnIndexOrThrow(COLUMN_DATE))
                )
            } else {
                // No row matched the id.
                null
            }
        }
    }

    /**
     * 获取所有对话（按创建时间降序排序）
     */
    fun getAllDialogsCreatedAt(): List<Dialog2> {
        val dialogList = mutableListOf<Dialog2>()
        val db = readableDatabase
        val cursor = db.query(
            TABLE_NAME,
            null,
            null,
            null,
            null,
            null,
            "$COLUMN_CREATED_AT DESC"  // 排序：created_at降序
        )
        cursor.use {
            while (it.moveToNext()) {
                dialogList.add(
                    Dialog2(
                        id = it.getLong(it.getColumnIndexOrThrow(COLUMN_ID)),
                        content = it.getString(it.getColumnIndexOrThrow(COLUMN_CONTENT)),
                        wordCount = it.getInt(it.getColumnIndexOrThrow(COLUMN_WORD_COUNT)),
                        date = it.getString(it.getColumnIndexOrThrow(COLUMN_DATE))
                    )
                )
            }
        }
        return dialogList
    }
    /**
     * 分页获取对话（按创建时间降序）
     */
    fun getDialogs(pageNumber: Int, pageSize: Int): List<Dialog2> {
        val db = readableDatabase
        val cursor = db.query(
            TABLE_NAME,
            null,  // 返回所有字段
            null,  // 无查询条件
            null,
            null,
            null,
            "$COLUMN_CREATED_AT DESC",  // 按created_at降序
            "$pageSize OFFSET ${pageNumber * pageSize}"  // 分页参数
        )
        val dialogList = mutableListOf<Dialog2>()
        cursor.use {
            while (it.moveToNext()) {
                dialogList.add(
                    Dialog2(
                        id = it.getLong(it.getColumnIndexOrThrow(COLUMN_ID)),
                        content = it.getString(it.getColumnIndexOrThrow(COLUMN_CONTENT)),
                        wordCount = it.getInt(it.getColumnIndexOrThrow(COLUMN_WORD_COUNT)),
                        date = it.getString(it.getColumnIndexOrThrow(COLUMN_DATE))
                    )
                )
            }
        }
        return dialogList
    }

    /**
     * 删除数据库所有记录（保留表结构）
     */
    fun clearDatabase() {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // 删除表数据但不删除表结构
            db.delete(TABLE_NAME, null, null)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            // The exception is printed and not rethrown, so the caller gets no sign that the
            // delete failed.
            e.printStackTrace()
        } finally {
            // This commits only if setTransactionSuccessful was reached; otherwise the delete is
            // rolled back.
            db.endTransaction()
            // The shared connection stays open for other users of the singleton.
        }
    }

}
