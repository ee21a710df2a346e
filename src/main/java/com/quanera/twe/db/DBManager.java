package com.quanera.twe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.LiveData;

import com.quanera.twe.BaseApplication;
import com.quanera.twe.db.entity.AdvancedOriginalEntity;
import com.quanera.twe.db.entity.HistoryRecord;
import com.quanera.twe.db.entity.RecordEntity;
import com.quanera.twe.network.bean.DBHistoryRecords;
import com.quanera.twe.network.bean.DBMaterialBean;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.util.log.LogUtil;

/**
 * The app's local database ("twe.db"): saved AI text results (the history and favourites lists
 * read the same table), locally kept works and downloaded materials. Every statement runs on one
 * database thread with its values bound as parameters. Queries come back as LiveData that is
 * loaded again whenever its table changes while it is observed; writes return a {@link Task}
 * whose listeners run once the write is done.
 */
public final class DBManager {

    private static final String DB_NAME = "twe.db";
    private static final int DB_VERSION = 1;

    static final String TABLE_RECORDS = "records";
    static final String TABLE_WORKS = "works";
    static final String TABLE_MATERIALS = "materials";

    private static volatile DBManager instance;

    private final Helper helper;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "twe-db");
        thread.setDaemon(true);
        return thread;
    });
    /** The observed queries of each table, loaded again after the table changes. */
    private final Set<QueryLiveData<?>> activeQueries = ConcurrentHashMap.newKeySet();

    private DBManager(Context context) {
        helper = new Helper(context);
    }

    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager(BaseApplication.getInstance2());
                }
            }
        }
        return instance;
    }

    /** The works part of the database; the same manager. */
    public static DBManager getWorkManager() {
        return getInstance();
    }

    // ------------------------------------------------------------------ saved text results

    /** Saves an AI text result, stamped with the current time. */
    public Task insertHistoryRecord(DBHistoryRecords record) {
        final String content = record == null || record.record == null ? "" : record.record;
        final long time = System.currentTimeMillis();
        return write(TABLE_RECORDS, db -> {
            ContentValues values = new ContentValues();
            values.put("content", content);
            values.put("time", time);
            db.insert(TABLE_RECORDS, null, values);
        });
    }

    /** The newest count saved results, for the history list. */
    public LiveData<List<AdvancedOriginalEntity>> getLatestRecords(long count) {
        return getRecordsPage(0, count);
    }

    /** count saved results after the first offset, newest first, for the history list. */
    public LiveData<List<AdvancedOriginalEntity>> getRecordsPage(long offset, long count) {
        return new QueryLiveData<>(TABLE_RECORDS, () -> queryRecords(offset, count, AdvancedOriginalEntity::new));
    }

    /** The newest count saved results, for the favourites list. */
    public LiveData<List<RecordEntity>> queryAllRecords(long count) {
        return queryRecords(0, count);
    }

    /** count saved results after the first start, newest first, for the favourites list. */
    public LiveData<List<RecordEntity>> queryRecords(long start, long count) {
        return new QueryLiveData<>(TABLE_RECORDS, () -> queryRecords(start, count, RecordEntity::new));
    }

    public Task deleteRecord(long id) {
        return write(TABLE_RECORDS, db -> db.delete(TABLE_RECORDS, "id = ?", new String[]{String.valueOf(id)}));
    }

    /** Same as {@link #deleteRecord(long)}. */
    public Task delete(long id) {
        return deleteRecord(id);
    }

    /** Deletes every saved result. */
    public Task clearAll() {
        return write(TABLE_RECORDS, db -> db.delete(TABLE_RECORDS, null, null));
    }

    private interface Factory<T extends HistoryRecord> {
        T create();
    }

    private <T extends HistoryRecord> List<T> queryRecords(long offset, long count, Factory<T> factory) {
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT id, content, time FROM " + TABLE_RECORDS
                        + " ORDER BY time DESC, id DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(count), String.valueOf(offset)})) {
            while (cursor.moveToNext()) {
                T record = factory.create();
                record.id = cursor.getLong(0);
                record.content = cursor.getString(1);
                record.time = cursor.getLong(2);
                list.add(record);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ works

    /** Inserts the work, or replaces the one with its workID. */
    public Task save(DBWorkInfo work) {
        final String json = GsonUtils.beanToJson(work);
        final long workId = work.workID;
        final long timeStamp = work.timeStamp;
        final String status = work.status;
        return write(TABLE_WORKS, db -> {
            ContentValues values = new ContentValues();
            values.put("work_id", workId);
            values.put("time_stamp", timeStamp);
            values.put("status", status);
            values.put("data", json);
            db.insertWithOnConflict(TABLE_WORKS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        });
    }

    public Task saveWorkInfo(DBWorkInfo work) {
        return save(work);
    }

    public Task updateWork(DBWorkInfo work) {
        return save(work);
    }

    public Task updateWorkInfo(DBWorkInfo work) {
        return save(work);
    }

    public Task deleteWork(long workId) {
        return write(TABLE_WORKS, db -> db.delete(TABLE_WORKS, "work_id = ?", new String[]{String.valueOf(workId)}));
    }

    /** The newest count works. */
    public LiveData<List<DBWorkInfo>> queryRecentWorks(int count) {
        return queryWorks(0, count);
    }

    /** count works after the first offset, newest first. */
    public LiveData<List<DBWorkInfo>> queryWorks(long offset, int count) {
        return new QueryLiveData<>(TABLE_WORKS, () -> {
            List<DBWorkInfo> list = new ArrayList<>();
            SQLiteDatabase db = helper.getReadableDatabase();
            try (Cursor cursor = db.rawQuery("SELECT data FROM " + TABLE_WORKS
                            + " ORDER BY time_stamp DESC, work_id DESC LIMIT ? OFFSET ?",
                    new String[]{String.valueOf(count), String.valueOf(offset)})) {
                while (cursor.moveToNext()) {
                    DBWorkInfo work = GsonUtils.jsonToBean(cursor.getString(0), DBWorkInfo.class);
                    if (work != null) {
                        list.add(work);
                    }
                }
            }
            return list;
        });
    }

    // ------------------------------------------------------------------ materials

    /** The stored material with this id (with its local file), or null. */
    public LiveData<DBMaterialBean> getMaterialById(int id) {
        return new QueryLiveData<>(TABLE_MATERIALS, () -> {
            SQLiteDatabase db = helper.getReadableDatabase();
            try (Cursor cursor = db.rawQuery("SELECT data FROM " + TABLE_MATERIALS + " WHERE id = ?",
                    new String[]{String.valueOf(id)})) {
                return cursor.moveToFirst() ? GsonUtils.jsonToBean(cursor.getString(0), DBMaterialBean.class) : null;
            }
        });
    }

    /** Inserts the material, or replaces the one with its id. */
    public Task updateMaterial(DBMaterialBean material) {
        final String json = GsonUtils.beanToJson(material);
        final int id = material.getId();
        return write(TABLE_MATERIALS, db -> {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("data", json);
            db.insertWithOnConflict(TABLE_MATERIALS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        });
    }

    // ------------------------------------------------------------------ plumbing

    private interface Write {
        void run(SQLiteDatabase db);
    }

    private Task write(String table, Write write) {
        Task task = new Task();
        executor.execute(() -> {
            try {
                write.run(helper.getWritableDatabase());
            } catch (RuntimeException e) {
                LogUtil.e("db write " + table + ": " + e.getMessage());
            }
            for (QueryLiveData<?> query : activeQueries) {
                if (query.table.equals(table)) {
                    query.reload();
                }
            }
            task.done();
        });
        return task;
    }

    /**
     * A write in progress. {@link #addListener(Runnable, Executor)} runs the listener on the
     * executor once the write is done (at once if it already is).
     */
    public static final class Task {
        private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
        private volatile boolean done;

        public void addListener(Runnable listener, Executor executor) {
            Runnable run = () -> executor.execute(listener);
            synchronized (this) {
                if (!done) {
                    listeners.add(run);
                    return;
                }
            }
            run.run();
        }

        void done() {
            synchronized (this) {
                done = true;
            }
            for (Runnable listener : listeners) {
                listener.run();
            }
            listeners.clear();
        }
    }

    /** A query loaded on the database thread when first observed and after its table changes. */
    private final class QueryLiveData<T> extends LiveData<T> {
        final String table;
        private final Callable<T> query;

        QueryLiveData(String table, Callable<T> query) {
            this.table = table;
            this.query = query;
        }

        @Override
        protected void onActive() {
            activeQueries.add(this);
            reload();
        }

        @Override
        protected void onInactive() {
            activeQueries.remove(this);
        }

        void reload() {
            executor.execute(() -> {
                try {
                    postValue(query.call());
                } catch (Exception e) {
                    LogUtil.e("db query " + table + ": " + e.getMessage());
                }
            });
        }
    }

    private static final class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_RECORDS
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL, time INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE " + TABLE_WORKS
                    + " (work_id INTEGER PRIMARY KEY, time_stamp INTEGER NOT NULL, status TEXT, data TEXT NOT NULL)");
            db.execSQL("CREATE TABLE " + TABLE_MATERIALS
                    + " (id INTEGER PRIMARY KEY, data TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
