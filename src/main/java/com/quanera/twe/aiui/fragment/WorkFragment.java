/*
 * Shows the user's saved works from DBManager in a RecyclerView inside a SmartRefreshLayout, and
 * lets the user open, rename, delete or retry them. onCreateView binds the views, registers with
 * RxBus and builds the list, then autoRefresh starts the first load. A full reload observes the
 * LiveData from queryRecentWorks and replaces the adapter's list. If the first work is generating,
 * it is handed to GenerationTaskManager as the current work. Load-more fetches pages of 4 through
 * one-shot observers and appends them. RxBus "refresh" events redraw one row, and onDestroy
 * unregisters the bus.
 */
package com.quanera.twe.aiui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.hjq.window.EasyWindow;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.VideoWorkActivity;
import com.quanera.twe.aiui.adapter.rv.WorkAdapter;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.dialog.DialogCallbacks;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.db.DBManager;
import com.quanera.twe.network.bean.DBWorkInfo;
import com.quanera.twe.data.GenerationTaskManager;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import common.util.log.LogUtil;

@Deprecated
public class WorkFragment extends BaseFragment {
    @BindView(R.id.text_title)
    TextView mTitleView;

    @BindView(R.id.work_rv)
    RecyclerView mWorkRv;

    @BindView(R.id.tv_tip)
    TextView mTipTv;

    @BindView(R.id.refresh_iv)
    ImageView mRefreshIv;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private WorkAdapter<DBWorkInfo> workAdapter;
    /**
     * Built once and reused for every full reload, so loadRecentWorks can detach this same
     * instance from the previous query before observing the next one.
     */
    private Observer<List<DBWorkInfo>> workListObserver;
    /**
     * LiveData of the latest recent-works query; it is null until the first reload.
     */
    private LiveData<List<DBWorkInfo>> recentWorksData;
    private EasyWindow<?> easyWindow;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, null);
        // Binding must come before initViews, because initViews uses the bound fields right away.
        ButterKnife.bind(this, view);
        // Registration lets onRefresh receive "refresh" events; onDestroy undoes it.
        RxBus.get().register(this);
        initViews();
        return view;
    }

    private void initViews() {
        applyTitleStyle(mTitleView);
        initWorkList();
        bindRefreshIcon();
    }

    private void initWorkList() {
        workAdapter = new WorkAdapter<>();
        workAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                DBWorkInfo model = workAdapter.getItem(position);
                LogUtil.d(GsonUtils.beanToJson(model));
                LogUtil.d(model.srtUrl);
                LogUtil.d(model.mp3Url);
                LogUtil.d(model.getSaveTtsPath());
                LogUtil.d(model.getWorksCachePath());
                LogUtil.d(FileUtil.isExist(model.getWorksCachePath()));
                // When isGenerating() is true, the work is still in progress, so the user is
                // asked to wait rather than opening it.
                if (model.isGenerating()) {
                    showToast("生成中，请耐心等待");
                } else if (model.isError()) {
                    if (StringUtil.isEmpty(model.error)) {
                        showToast("生成失败");
                    } else {
                        showMessage(model.error + ";" + model.field);
                    }
                } else {
                    // Only works that are neither generating nor failed reach the player screen.
                    VideoWorkActivity.start(requireContext(), model);
                }

            }
        });
        workAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                DBWorkInfo model = workAdapter.getItem(position);
                AgreementDialogs.showConfirmDialog(requireActivity(), "温馨提示", "是否要删除作品（" + model.getTitle() + "）？", "删除", "取消", new DialogCallbacks.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Unlike deleteWork, this path checks no status; the confirm dialog is the
                        // only gate.
                        DBManager.getInstance().deleteWork(model.workID);
                        showToast("删除成功!");
                        // The first item is the one currently being processed
                        if (position == 0) {
                            // FFmpegKit.cancel() with no argument cancels all running sessions;
                            // the current work is then cleared so the task manager no longer
                            // points at the deleted row.
                            com.arthenica.ffmpegkit.FFmpegKit.cancel();
                            GenerationTaskManager.getInstance().setCurrentWork(null);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Returning true marks the long press as handled.
                return true;
            }
        });
        workAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        // With useEmpty on, the inflated empty view takes the list's place whenever the adapter
        // has no data.
        workAdapter.setUseEmpty(true);
        View emptyView = LayoutInflater.from(requireActivity()).inflate(R.layout.item_empty_movie, null);
        workAdapter.setEmptyView(emptyView);
        mWorkRv.setAdapter(workAdapter);
        mWorkRv.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        mWorkRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10 dp gap below every row, the last one included.
                outRect.set(0, 0, 0, Utils.dip2px(requireContext(), 10));
            }
        });
        workListObserver = (list) -> {
            onWorksLoaded(list);
        };
        // Unlike workListObserver, this observer lives only in the load-more listener's closure.
        Observer<List<DBWorkInfo>> appendObserver = (list) -> {
            appendWorks(list);
        };
        mSmartRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            onPullRefresh(refreshLayout);
        });
        mSmartRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            loadNextPage(appendObserver, refreshLayout);
        });
        // autoRefresh fires the refresh listener, so the first load goes through onPullRefresh
        // like a manual pull.
        mSmartRefreshLayout.autoRefresh();
    }

    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (view.getId() == R.id.iv_more) {
            showMoreMenu(position);
        }
    }

    private void showMoreMenu(int position) {
        DBWorkInfo model = workAdapter.getItem(position);
        // Works still generating get no menu at all.
        if (model.isGenerating()) {
            showToast("生成中，请耐心等待");
            return;
        }
        BottomDialog.Builder dialog = new BottomDialog.Builder<>(requireActivity());
        dialog.setContentView(R.layout.dialog_more).setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.BottomAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.cancel_tv, (dialog12, view) -> {
                    if (dialog12 != null) {
                        dialog12.dismiss();
                    }
                })
                .setOnClickListener(R.id.rename_tv, (dialogg, view) -> {
                    renameWork( model,  position,  dialogg,  view);
                })
                .setOnClickListener(R.id.del_tv, (dialogg, view) -> deleteWork(model, position, dialogg, view));
        // The retry view is visible only for status "8". Its listener is set on the view directly,
        // so it gets the Builder to dismiss rather than a dialog argument.
        TextView retryTv = (TextView) dialog.findViewById(R.id.retry_tv);
        if ("8".equals(model.status)) {
            retryTv.setVisibility(View.VISIBLE);
        } else {
            retryTv.setVisibility(View.GONE);
        }
        retryTv.setOnClickListener((view) -> {
            retryWork(model, dialog, view);
        });
        dialog.show();
    }

    protected void bindRefreshIcon() {
        mRefreshIv.setOnClickListener(view -> onRefreshClick(view));
    }

    private void onPullRefresh(RefreshLayout refreshLayout) {
        loadRecentWorks(workListObserver);
    }

    private void onRefreshClick(View v) {
        showLoading("请稍后");
        loadRecentWorks(workListObserver);

        // The loading indicator is hidden by a fixed 3000 ms timer, not by the query finishing.
        postDelayed(() -> {
            tryRefresh();
        }, 3000L);
    }

    private void appendWorks(List<DBWorkInfo> list) {
        // An empty page ends load-more with the no-more-data flag; a non-empty page is appended
        // and load-more finishes normally.
        if (list.isEmpty()) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            workAdapter.addData(list);
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    private void renameWork(DBWorkInfo model, int position, BottomDialog dialog, View v) {
        // Renaming is allowed only for status "9"; the menu is dismissed after the rename dialog
        // opens.
        if ("9".equals(model.status)) {
            showRenameDialog(position);
            dialog.dismiss();
        } else {
            showToast("未完成的作品无法重命名");
        }
    }

    private void deleteWork( DBWorkInfo model , int position, BottomDialog dialog, View v) {
        // Only finished ("9") or failed ("8") works can be deleted
        if ("9".equals(model.status) || "8".equals(model.status)) {
            DBManager.getInstance().deleteWork(model.workID);
            dialog.dismiss();
            showToast("删除成功!");
            // At position 0 the current work is cleared, but no FFmpegKit sessions are cancelled
            // here, unlike the long-press path.
            if (position == 0) {
                GenerationTaskManager.getInstance().setCurrentWork(null);
            }
        } else {
            showToast("未结束的任务无法删除");
        }
    }

    private void retryWork(DBWorkInfo model, BottomDialog.Builder dialog, View v) {
        // Retry is refused while any task is running or while this work is generating. Otherwise
        // the status becomes "1" with a fresh timestamp and is written through updateWork.
        if (GenerationTaskManager.getInstance().isTaskRunning()) {
            showToast("有任务正在执行");
            return;
        }
        if (model.isGenerating()) {
            showToast("生成中，请耐心等待");
            return;
        }
        model.status = "1";
        model.timeStamp = System.currentTimeMillis();
        DBManager.getInstance().updateWork(model);
        showToast("重试完成");
        dialog.dismiss();
    }

    private void confirmRename(EditText renameEt, DBWorkInfo model, BottomDialog dialog, View v) {
        String name = renameEt.getText().toString();
        // An empty name keeps the dialog open and only shows a toast.
        if (StringUtil.isEmpty(name)) {
            ToastUtils.show(requireActivity(), "请输入名称");
        } else {
            // The title is set on the same object the adapter holds, so the row can show it before
            // any reload.
            model.title = name;
            DBManager.getInstance().updateWork(model);
            dialog.dismiss();
        }
    }

    private void loadRecentWorks(Observer<List<DBWorkInfo>> observer) {
        // Only the latest query stays observed, and only while the fragment's view exists.
        if (recentWorksData != null) {
            recentWorksData.removeObserver(observer);
        }
        // Each reload asks for a new LiveData with the argument 10 and keeps it in recentWorksData
        // for the next removal.
        recentWorksData = DBManager.getInstance().queryRecentWorks(10);
        recentWorksData.observe(getViewLifecycleOwner(), observer);
    }

    private void loadNextPage(Observer appendObserver, RefreshLayout refreshLayout) {
        // The adapter's current item count is the sinceID; e.g. with 10 rows loaded, the next page
        // is queryWorks(10, 4).
        long sinceID = workAdapter.getData().size();
        loadWorks(sinceID, appendObserver);
    }

    private void loadWorks(long sinceID, Observer<List<DBWorkInfo>> observer) {
        LiveData<List<DBWorkInfo>> page = DBManager.getInstance().queryWorks(sinceID, 4);
        page.observe(getViewLifecycleOwner(), new Observer<List<DBWorkInfo>>() {
            @Override
            public void onChanged(List<DBWorkInfo> list) {
                // The observer removes itself on the first emission, so each page reaches
                // appendObserver at most once, even if that LiveData emits again.
                page.removeObserver(this);
                observer.onChanged(list);
            }
        });
    }

    private void onWorksLoaded(List<DBWorkInfo> list) {
        // The refresh spinner is stopped first, so it also ends when the result is null or empty.
        mSmartRefreshLayout.finishRefresh();
        if (list == null || list.isEmpty()) {
            // Clearing the backing list and calling notifyDataSetChanged lets the empty view show.
            workAdapter.getData().clear();
            workAdapter.notifyDataSetChanged();
        } else {
            DBWorkInfo first = list.get(0);
            // Only the first item is checked; if it is generating it becomes
            // GenerationTaskManager's current work.
            if (first.isGenerating()) {
                GenerationTaskManager.getInstance().setCurrentWork(first);
            }
            // setList replaces the whole list, so pages appended by load-more are dropped on each
            // emission.
            workAdapter.setList(list);
        }
    }

    private void tryRefresh() {
        // The delayed call may run after the fragment has left its activity, so it returns early
        // before touching the loading UI.
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (mRefreshIv == null) {
            return;
        }
        hideLoading();
    }

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent model) {
        // Only REFRESH_LIST events are acted on, and only when the adapter exists and the position
        // is inside the item count; e.g. with 5 items, position 5 or -1 is ignored.
        if ("REFRESH_LIST".equals(model.type)) {
            if (workAdapter == null) {
                return;
            }
            int position = model.position;
            if (position >= 0 && position < workAdapter.getItemCount()) {
                workAdapter.notifyItemChanged(model.position);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        release();
    }

    private void showRenameDialog(int position) {
        // The work is read at the moment the dialog opens, and the rename writes to that same
        // object.
        DBWorkInfo work = workAdapter.getItem(position);
        BottomDialog.Builder dialog = new BottomDialog.Builder<>(requireActivity());
        dialog.setContentView(R.layout.dialog_rename).setGravity(Gravity.CENTER)
                .setAnimStyle(R.style.IOSAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        // The field is prefilled with the current title so the user edits it rather than retyping
        // it.
        EditText editText = (EditText) dialog.findViewById(R.id.rename_et);
        editText.setText(work.getTitle());
        dialog.setOnClickListener(R.id.cancel_tv, (dialogs, view) -> {
            if (dialogs != null) {
                dialogs.dismiss();
            }
        }).setOnClickListener(R.id.submit_tv, (dialogss, view) -> {
            // The check for an empty name and the save both happen in confirmRename; the dialog
            // stays open if the name is empty.
            confirmRename(editText, work, dialogss, view);
        });
        dialog.show();
    }
}
