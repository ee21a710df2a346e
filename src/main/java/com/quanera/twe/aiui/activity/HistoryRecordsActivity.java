/*
 * Shows stored history records in a RecyclerView, starting with a live first page and adding
 * further pages as the user scrolls. initView sets up the adapter, its click, delete and auto
 * load-more listeners, an empty view and item spacing. It then subscribes to getLatestRecords, so
 * every change to that query replaces the adapter's whole list through setList. Load-more uses the
 * adapter's current size as the offset for a one-shot page query. Tapping a row opens
 * ShowHistoryRecordsActivity with the record id, and a child click deletes the record and removes
 * that entity once the delete finishes.
 */
package com.quanera.twe.aiui.activity;

import android.content.Intent;
import android.graphics.Rect;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.gyf.immersionbar.ImmersionBar;
import com.quanera.twe.R;
import com.quanera.twe.aiui.adapter.rv.HistoryRecordsRVAdapter;
import com.quanera.twe.db.DBManager;
import com.quanera.twe.db.entity.AdvancedOriginalEntity;
import com.quanera.twe.utils.Utils;

import java.util.List;

public class HistoryRecordsActivity extends BaseActivity {

    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitle;
    @BindView(R.id.advanced_original_records_list)
    RecyclerView recordsList;
    /**
     * Created in initView; the listeners below reach it through this field, so they only work once
     * initView has run.
     */
    private HistoryRecordsRVAdapter adapter;

    private OnItemChildClickListener dbItemClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View childView, int childPosition) {
            final AdvancedOriginalEntity advancedOriginalEntity = (AdvancedOriginalEntity) baseAdapter.getItem(childPosition);
            // The row is removed only after the delete future completes. Its listener may run on a
            // background thread, so the adapter change is posted back to the UI thread.
            // childPosition is the position captured at click time.
            DBManager.getInstance().deleteRecord(advancedOriginalEntity.id).addListener(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first page's query also refreshes after the delete; removing the
                            // entity (not the row at childPosition) keeps the two from dropping a
                            // second row, whichever comes first.
                            adapter.remove(advancedOriginalEntity);
                        }
                    });
                }
            }, Runnable::run);

        }
    };

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View childView, int childPosition) {
            final AdvancedOriginalEntity advancedOriginalEntity = (AdvancedOriginalEntity) baseAdapter.getItem(childPosition);

            Intent intent = new Intent(HistoryRecordsActivity.this, ShowHistoryRecordsActivity.class);
            // The receiving screen must read the id under this same key.
            intent.putExtra("KEY_SHOW_HISTORY_RECORD", advancedOriginalEntity.id);
            startActivity(intent);
        }
    };

    private OnLoadMoreListener loadMoreListener =  new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The loaded row count is the next offset; with one full page of 4 rows shown, the
            // request starts at offset 4.
            int last = adapter.getData().size();
            loadRecordsPage(last, advancedOriginalEntities -> {
                // Each page is its own LiveData subscription, delivered once and then removed, so
                // this lambda runs only for the initial result of that page.
                if(advancedOriginalEntities.isEmpty()){
                    // An empty page ends loading for good; the true argument hides the end-of-list
                    // footer instead of showing it.
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                }else{
                    adapter.addData(advancedOriginalEntities);
                    // loadMoreComplete lets auto load-more fire again when the user reaches the
                    // new end of the list.
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            });
        }
    };

    /**
     * Observed with this activity as lifecycle owner, so the subscription lasts for the screen's
     * lifetime and fires on every change to the latest-records query; the same 4L is passed to
     * getRecordsPage.
     */
    private void loadRecords(@NonNull Observer<List<AdvancedOriginalEntity>> observer){
        // 订阅首页记录的更改
        DBManager.getInstance().getLatestRecords(4L).observe(this, observer);
    }

    private void loadRecordsPage(long offset, @NonNull Observer<List<AdvancedOriginalEntity>> observer ){
        // 获取分页记录（只接收一次）
        final LiveData<List<AdvancedOriginalEntity>> page = DBManager.getInstance().getRecordsPage(offset, 4L);
        page.observe(this, new Observer<List<AdvancedOriginalEntity>>() {
            @Override
            public void onChanged(List<AdvancedOriginalEntity> advancedOriginalEntities) {
                page.removeObserver(this);
                observer.onChanged(advancedOriginalEntities);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_records;
    }

    @Override
    protected void initView() {
        mTitle.setText("历史记录");
        // 配置状态栏
        ImmersionBar.with(this).titleBar(mRootLl)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .keyboardMode(16)
                .init();

        // 初始化历史记录
        adapter = new HistoryRecordsRVAdapter();

        // 条目点击事件
        adapter.setOnItemClickListener(itemClickListener);

        // 删除操作回调
        adapter.setOnItemChildClickListener(dbItemClickListener);

        // 设置加载更多监听
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With auto load-more on, reaching the end of the list calls loadMoreListener, so paging
        // needs no button.
        adapter.getLoadMoreModule().setOnLoadMoreListener(loadMoreListener);

        // Inflated without a parent; the adapter shows it only while its data list is empty.
        View emptyLayout = LayoutInflater.from(this).inflate(R.layout.item_empty_advanced_original,null);
        adapter.setEmptyView(emptyLayout);

        recordsList.setAdapter(adapter);

        // 设置recyclerview 样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recordsList.setLayoutManager(layoutManager);
        recordsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets 10 dp below it; only adapter position 0 also gets 10 dp above, so
                // the first gap matches the gaps between rows.
                int top = Utils.dip2px(HistoryRecordsActivity.this,10);
                int bottom = Utils.dip2px(HistoryRecordsActivity.this,10);

                // 第一项额外添加顶部偏移
                final int itemPosition = parent.getChildAdapterPosition(view);
                // A view being removed reports NO_POSITION (-1), so it falls to the else branch
                // and keeps only the bottom offset.
                if (itemPosition == 0) {
                    outRect.set(0, top, 0, bottom);
                } else {
                    outRect.set(0, 0, 0, bottom);
                }
            }
        });
        // 加载首页数据
        loadRecords(new Observer<List<AdvancedOriginalEntity>>() {
            @Override
            public void onChanged(List<AdvancedOriginalEntity> advancedOriginalEntities) {
                // setList replaces all rows, so a later change to the first-page query also drops
                // rows that load-more appended.
                adapter.setList(advancedOriginalEntities);
            }
        });
    }
}
