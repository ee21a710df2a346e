/*
 * Shows favourite records in a vertical list, with paging and a long-press menu. initView wires a
 * RecordsAdapter to the RecyclerView and observes queryAllRecords for the initial list. Scrolling
 * to the end triggers loadCallback, which fetches the next page starting at the current item
 * count. The long-press menu deletes, copies or clears records through DBManager and
 * ClipboardHelper. The adapter is updated on the UI thread once the database work completes.
 */
package com.quanera.twe.aiui.activity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.quanera.twe.widget.popup.ActionPopup;
import com.quanera.twe.widget.popup.MenuPopup;
import com.quanera.twe.R;
import com.quanera.twe.aiui.adapter.rv.RecordsAdapter;
import com.quanera.twe.db.DBManager;
import com.quanera.twe.db.entity.RecordEntity;
import com.quanera.twe.data.ClipboardHelper;
import com.quanera.twe.utils.Utils;

import java.util.List;

public class FavoriteRecordsActivity extends BaseActivity {

    @BindView(R.id.m_title_tv)
    TextView mTitle;
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.records_list)
    RecyclerView recordsList;

    private RecordsAdapter adapter;
    /**
     * Pages by offset: with 8 rows shown, loadRecords asks for up to 4 rows from offset 8. An
     * empty page ends loading with loadMoreEnd(true). Otherwise the rows are appended and the
     * module is released for the next trigger.
     */
    private OnLoadMoreListener loadCallback = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            int start = adapter.getData().size();

            loadRecords(start, list -> {
                if (list.isEmpty()) {
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    adapter.addData(list);
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorite_records;
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(mRootLl);
        mTitle.setText("收藏记录");

        adapter = new RecordsAdapter();

        // With auto load-more on, loadCallback is called when the list is scrolled to its end.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(loadCallback);

        // Shown in place of rows while the adapter's list is empty.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_fav, null));


        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                showPopupMenu(view, position);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        recordsList.setAdapter(adapter);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recordsList.setLayoutManager(layoutmanager);


        //设置分割线属性
        recordsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);


                int topDist = Utils.dip2px(FavoriteRecordsActivity.this, 10);
                int bottomDist = Utils.dip2px(FavoriteRecordsActivity.this, 10);
                // Only the first row gets a top gap, so rows are separated by a single 10dp bottom
                // gap instead of a doubled one.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(0, topDist, 0, bottomDist);
                } else {
                    outRect.set(0, 0, 0, bottomDist);
                }
            }
        });


        // The observer stays registered for the activity's lifecycle, so each later emission of
        // this query replaces the whole adapter list.
        loadAllRecords(new Observer<List<RecordEntity>>() {
            @Override
            public void onChanged(List<RecordEntity> recordEntities) {
                adapter.setList(recordEntities);
            }
        });

    }


    /**
     * The position is captured at long press and used by whichever action runs; the popup is
     * anchored below the row's head_iv view.
     */
    private void showPopupMenu(View view, int position) {
        new MenuPopup.PopupBuilder(this, R.layout.popup_copy_clear2)
                .setAnimStyle(R.style.IOSAnimStyle)
                .addAction(R.id.del_tv, (popup, v) -> {
                    deleteRecord(position, popup, v);
                })
                .addAction(R.id.copy_tv, (popup, v) -> {
                    copyRecord(position, popup, v);
                })
                .addAction(R.id.del_all_tv, (popup, v) -> {
                    clearAllRecords(popup, v);
                })
                .setPosition(Gravity.BOTTOM)
                .showAsDropDown(view.findViewById(R.id.head_iv));

    }


    /**
     * Each call registers an observer, bound to this activity's lifecycle. It is removed after the
     * first page is delivered.
     */
    private void loadRecords(long start, Observer<List<RecordEntity>> observer) {
        // Requests up to 4 records starting at offset start.
        LiveData<List<RecordEntity>> data = DBManager.getInstance().queryRecords(start, 4L);
        data.observe(this, new Observer<List<RecordEntity>>() {
            @Override
            public void onChanged(List<RecordEntity> list) {
                // Removed before delivering, so later database changes don't deliver the same page
                // again and append it twice.
                data.removeObserver(this);
                observer.onChanged(list);
            }
        });
    }

    private void loadAllRecords(Observer<List<RecordEntity>> observer) {

        DBManager.getInstance().queryAllRecords(4L).observe(this, observer);
    }

    /**
     * 删除记录
     */
    private void deleteRecord(int position, ActionPopup popup, View v) {
        // Looked up before the delete so the same entity can be removed from the adapter
        // afterwards.
        RecordEntity entity = adapter.getRecord(position);

        // The listener runs on the thread that completes the delete, so the adapter change is
        // posted to the UI thread.
        DBManager.getInstance().delete(entity.id).addListener(new Runnable() {
            @Override
            public void run() {
                FavoriteRecordsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The query refreshes after the delete too; removing the entity keeps
                        // the two from dropping a second row.
                        adapter.remove(entity);
                    }
                });
            }
        }, Runnable::run);

        // The popup closes and the toast shows right away, without waiting for the delete to
        // complete.
        popup.dismiss();

        showToast("删除成功");
    }


    /**
     * 复制
     */
    private void copyRecord(int position, ActionPopup popup, View v) {
        RecordEntity entity = adapter.getRecord(position);

        // Copies only the record's content field.
        ClipboardHelper.getInstance().copyText(this, entity.content);

        popup.dismiss();

        showToast("复制成功");
    }

    /**
     * 全部清空
     */
    @SuppressLint("NotifyDataSetChanged")
    private void clearAllRecords(ActionPopup popup, View v) {
        // Runs on the thread that completes the clear. The adapter list is cleared and fully
        // refreshed on the UI thread.
        DBManager.getInstance().clearAll().addListener(new Runnable() {
            @Override
            public void run() {
                FavoriteRecordsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The backing list is emptied directly, which sends no change event, so
                        // the full refresh below is needed, hence the lint suppression.
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, Runnable::run);

        // As with delete, the toast is shown before the clear has completed.
        popup.dismiss();

        showToast("清空成功");
    }
}
