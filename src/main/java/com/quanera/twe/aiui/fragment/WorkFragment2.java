/*
 * Each full load of the list, whether from pull-to-refresh, the refresh icon or an RxBus
 * "REFRESH_WORK_LIST" event, calls loadWorkList with page 1. Load-more raises currentPage and asks
 * for that page. The reply callbacks fill the adapter and roll currentPage back when a later page
 * fails or comes back empty. If a full refresh finds the newest work still generating, a Timer
 * re-requests page 1 in polling mode until that work finishes or the tick limit is reached.
 * onDestroy cancels the Timer. Rename and delete go through separate requests whose replies change
 * the adapter in place rather than reloading.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.hjq.window.EasyWindow;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.twe.http.callback.HttpCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.VideoWorkActivity2;
import com.quanera.twe.aiui.adapter.rv.WorkAdapter;
import com.quanera.twe.aiui.dialog.BaseDialog;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.network.bean.BaseDataResultBean2;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.WorkTaskBean3;
import com.quanera.twe.data.UserManager;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Timer;

import common.util.log.LogUtil;

/**
 * Lists the user's works page by page, with pull-to-refresh and load-more. While the first work
 * reports isGenerating(), it polls once a minute to watch that work.
 */
public class WorkFragment2 extends BaseFragment {

    /**
     * Passed to initTitle from initViews.
     */
    @BindView(R.id.text_title)
    TextView mTitleView;

    @BindView(R.id.tv_tip)
    TextView mTipTv;

    @BindView(R.id.work_rv)
    RecyclerView mWorkRv;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Created in setupList during onCreateView. The click, RxBus and reply callbacks all read it
     * without a null check except onRefresh.
     */
    private WorkAdapter<WorkTaskBean3> workAdapter;

    @BindView(R.id.refresh_iv)
    ImageView mRefreshIv;

    /**
     * The page most recently asked for. Any refresh sets it back to 1, load-more raises it, and an
     * empty or failed later page lowers it again.
     */
    private int currentPage = 1;

    private EasyWindow<?> easyWindow;

    /**
     * Non-null means polling is active. startPolling tests it to avoid a second Timer, and the
     * polling reply tests it before touching row 0.
     */
    private Timer timer; // 轮询定时器

    /**
     * With the check in the TimerTask, ticks 1 to 59 each send a request and tick 60 only cancels.
     * That is at most 59 polls over about 59 minutes.
     */
    private final int maxRefreshCount = 60; // 最大轮询次数
    private int timerTickCount = 0; // 当前轮询次数

    public WorkFragment2() {
    }

    /**
     * Bottom sheet with rename and delete for one row. It is not shown while isGenerating() is
     * true for that row.
     */
    private void showWorkMenu(int position) {
        // The lambdas below capture this object and this position, not a later lookup.
        WorkTaskBean3 task = workAdapter.getItem(position);
        if (task.isGenerating()) {
            showToast("生成中，请耐心等待");
            return;
        }
        BaseDialog.Builder builder = new BaseDialog.Builder<>(requireActivity());
        builder.setContentView(R.layout.dialog_more)
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.BottomAnimStyle)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setOnClickListener(R.id.cancel_tv, (dialog, view) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .setOnClickListener(R.id.rename_tv, (dialog, view) -> onRenameClick(task, position, dialog, view))
                .setOnClickListener(R.id.del_tv, (dialog, view) -> onDeleteClick(task, dialog, view));
        builder.show();
    }

    /**
     * Does nothing while a Timer exists, so repeated refreshes never stack timers. The first tick
     * has zero delay, so a refresh that finds a generating work sends a second page-1 request at
     * once. The task body runs on the Timer's own thread.
     */
    private void startPolling() {
        if (timer == null) {
            timer = new Timer(); // 重新创建Timer
            timerTickCount = 0; // 重置轮询次数
            timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    // The counter is reset only when a new Timer is created, so the limit covers
                    // one polling run.
                    timerTickCount++;
                    if (timerTickCount >= maxRefreshCount) {
                        timer.cancel();
                        timer = null;
                    } else {
                        // Polling mode: the reply handler looks only at the first record and never
                        // finishes the refresh layout.
                        loadWorkList(1, true);
                    }
                }
            }, 0, 60 * 1000L); // 初始延迟0ms，间隔1分钟
        }
    }

    private void showRenameDialog(int position) {
        // The row is looked up again by position, because the menu passes only the index.
        WorkTaskBean3 task = workAdapter.getItem(position);
        BaseDialog.Builder builder = new BaseDialog.Builder<>(requireActivity());
        builder.setContentView(R.layout.dialog_rename)
                .setGravity(Gravity.CENTER)
                .setAnimStyle(R.style.IOSAnimStyle)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true);
        // Looked up after setContentView, since the field lives in that layout. It is captured so
        // that submit reads whatever text is there at click time.
        EditText editText = (EditText) builder.findViewById(R.id.rename_et);
        editText.setText(task.getTaskName());

        builder.setOnClickListener(R.id.cancel_tv, (dialog, view) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .setOnClickListener(R.id.submit_tv, (dialog, view) -> submitRename(editText, task, position, dialog, view));
        builder.show();
    }

    // type为true时只用于轮询刷新第一条作品的状态
    private void loadWorkList(int page, boolean type) {
        // Logged out: no request is sent. After 1 s both refresh and load-more are finished as
        // successful, so the layout stops spinning. hideLoading is not called on this path.
        if (!UserManager.getInstance().isLogin()) {
            currentPage = 1;
            postDelayed(() -> enableRefreshAndLoad(), 1000);
            return;
        }
        // The clamp touches only the field; the request always uses the page argument.
        if (currentPage < 1) {
            currentPage = 1;
        }

        HashMap<String, Object> param = new HashMap();
        // Pages count from 1 and hold up to 20 records each.
        param.put("currentPage", page);
        param.put("pageSize", 20);
        HttpClient.request(requireActivity(), "1031", param, new HttpCallback() {
            @Override
            public void onFailed(String message) {
                // Rolls back only if no other call has moved currentPage since. For example,
                // load-more raises it to 3 and fails, so it drops to 2. If a refresh had reset it
                // to 1 meanwhile, 1 is not 3 and it stays 1.
                if (page > 1 && currentPage == page) {
                    currentPage--;
                }
                // The rollback comes before this guard so currentPage stays in step even when the
                // view is gone.
                if (getActivity() == null || isViewDestroyed() || mSmartRefreshLayout == null) {
                    return;
                }
                hideLoading();
                mSmartRefreshLayout.finishRefresh(false);
                mSmartRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void onFailed(String errorCode, String message) {
                if (page > 1 && currentPage == page) {
                    currentPage--;
                }
                // This overload also shows the server message before the same rollback and view
                // guard as the one-argument failure.
                showToast(message);
                if (getActivity() == null || isViewDestroyed() || mSmartRefreshLayout == null) {
                    return;
                }
                hideLoading();
                mSmartRefreshLayout.finishRefresh(false);
                mSmartRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void onSuccess(String resultStr) {
                // A TypeToken keeps the nested generic types that a plain class literal would
                // lose.
                BaseNetBean<BaseDataResultBean2<WorkTaskBean3>> result = GsonUtils.buildGson()
                        .fromJson(resultStr, new TypeToken<BaseNetBean<BaseDataResultBean2<WorkTaskBean3>>>() {
                        }.getType());
                // An unparseable reply is treated like a failure, with the same conditional
                // rollback.
                if (result == null) {
                    if (page > 1 && currentPage == page) {
                        currentPage--;
                    }
                    showToast("获取作品列表失败");
                    if (!isViewDestroyed() && mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh(false);
                        mSmartRefreshLayout.finishLoadMore(false);
                    }
                    return;
                }
                if (page == 1) {
                    // The polling path reads only the first record. Once it no longer reports
                    // isGenerating(), polling stops and only row 0 is replaced. Other rows are
                    // untouched, and row 0 is updated only while timer is still set.
                    if (type) {
                        // Yields null when the record list is missing or empty, and then the
                        // polling reply changes nothing.
                        WorkTaskBean3 item = result.getData().getRecords() == null || result.getData().getRecords().isEmpty()
                                ? null : result.getData().getRecords().get(0);
                        if (item != null && !item.isGenerating()) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                workAdapter.setData(0, item);
                                workAdapter.notifyItemChanged(0);
                            }
                        }
                    } else {
                        // A full refresh replaces the whole list. Polling starts if the newest
                        // record still reports isGenerating().
                        workAdapter.setList(result.getData().getRecords());
                        // Finished as successful even with zero records. setUseEmpty in setupList
                        // then shows the empty layout.
                        mSmartRefreshLayout.finishRefresh(true);
                        if (result.getData().getRecords() != null && !result.getData().getRecords().isEmpty()
                                && result.getData().getRecords().get(0).isGenerating()) {
                            startPolling();
                        }
                    }
                } else {
                    // An empty later page marks the end of data and steps the page back
                    // unconditionally. For example, page 4 empty leaves currentPage at 3.
                    if (result.getData().getRecords() == null || result.getData().getRecords().isEmpty()) {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        currentPage--;
                    } else {
                        workAdapter.addData(result.getData().getRecords());
                        mSmartRefreshLayout.finishLoadMore(true);
                    }
                }
                // The loading overlay is hidden 1 s after every successful reply, including
                // polling replies, unless the fragment is detached or the layout is gone.
                if (getActivity() == null || isDetached() || mSmartRefreshLayout == null) {
                    return;
                }
                postDelayed(() -> {
                    hideLoading();
                }, 1000);
            }
        });
    }

    /**
     * The refresh layout argument is unused. Resetting currentPage keeps later load-more requests
     * starting from page 2.
     */
    private void refreshList(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        currentPage = 1;
        loadWorkList(1, false);
    }

    /**
     * Both are finished as successful so neither indicator waits on a request that was never sent.
     */
    private void enableRefreshAndLoad() {
        mSmartRefreshLayout.finishRefresh(true);
        mSmartRefreshLayout.finishLoadMore(true);
    }

    private void requestRename(WorkTaskBean3 task, String name, int position) {

        // Shown before the request and hidden in both callbacks, so the overlay always closes.
        showLoading("重命名中...");

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("id", task.getId());
        param.put("taskName", name);
        HttpClient.request(requireActivity(), "1037", param, new HttpCallback() {
            @Override
            public void onFailed(String message) {
                showToast("重命名失败!");
                hideLoading();
            }

            @Override
            public void onSuccess(String resultStr) {
                showToast("重命名成功!");
                // The row is read at reply time by position and only its name is changed locally,
                // with no reload. On failure the old name stays.
                WorkTaskBean3 task2 = workAdapter.getItem(position);
                task2.setTaskName(name);
                workAdapter.notifyItemChanged(position);
                hideLoading();
            }
        });
    }

    /**
     * Listeners are attached before autoRefresh, so the automatic refresh reaches refreshList and
     * loads page 1.
     */
    private void setupList() {
        workAdapter = new WorkAdapter<>();
        workAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                WorkTaskBean3 task = workAdapter.getItem(position);
                LogUtil.d(GsonUtils.beanToJson(task));
                // Generating rows only show a toast. Error rows show the server message, or a
                // generic toast if it is empty. Only the remaining rows open VideoWorkActivity2.
                if (task.isGenerating()) {
                    showToast("生成中，请耐心等待");
                    return;
                } else if (task.isError()) {
                    if (StringUtil.isEmpty(task.getMessage())) {
                        showToast("生成失败");
                    } else {
                        // The id is appended after a semicolon. For example, message "timeout" and
                        // id 42 show "timeout;42".
                        showMessage(task.getMessage() + ";" + task.getId());
                    }
                    return;
                }
                VideoWorkActivity2.start(requireContext(), task);
            }
        });
        workAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });
        workAdapter.setUseEmpty(true);
        workAdapter.setEmptyView(LayoutInflater.from(requireActivity()).inflate(R.layout.item_empty_movie, null));
        mWorkRv.setAdapter(workAdapter);
        mWorkRv.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        mWorkRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets a 10 dp bottom gap, converted to pixels for the current screen
                // density.
                outRect.set(0, 0, 0, Utils.dip2px(requireContext(), 10));
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> refreshList(refreshLayout));
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreWork(refreshLayout));
        // Starts the first load by firing the refresh listener set above.
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * The page is raised before the request; an empty or failed reply lowers it back.
     */
    private void loadMoreWork(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        currentPage++;
        loadWorkList(currentPage, false);
    }

    /**
     * Must run after ButterKnife.bind, since all three steps use the bound views.
     */
    private void initViews() {
        initTitle(mTitleView);
        setupList();
        setRefreshListener();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
        // Only the more button opens the row menu; other child clicks are ignored.
        if (v.getId() == R.id.iv_more) {
            showWorkMenu(position);
        }
    }

    protected void setRefreshListener() {
        mRefreshIv.setOnClickListener(v -> onRefreshClick(v));
    }

    private void onRefreshClick(View view) {
        // The loading overlay is shown only when logged in, because the logged-out path of
        // loadWorkList never hides it.
        if (UserManager.getInstance().isLogin()) {
            showLoading("请稍后");
        }
        currentPage = 1;
        loadWorkList(currentPage, false);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_work, null);
        ButterKnife.bind(this, rootView);
        // Paired with unregister in onDestroy.
        RxBus.get().register(this);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancelling the Timer here stops further ticks, which would otherwise keep calling
        // loadWorkList after the fragment is gone.
        super.onDestroy();
        RxBus.get().unregister(this);
        releaseResources();
        // 停止轮询
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        String eventName = event.type;
        if ("REFRESH_LIST".equals(eventName)) {
            if (workAdapter != null) {
                // "REFRESH_LIST" only redraws one in-range row from data the adapter already
                // holds. "REFRESH_WORK_LIST" reloads from page 1.
                if (event.position >= 0 && event.position < workAdapter.getItemCount()) {
                    workAdapter.notifyItemChanged(event.position);
                }
            }
        } else if ("REFRESH_WORK_LIST".equals(eventName)) {
            currentPage = 1;
            loadWorkList(currentPage, false);
        }
    }

    /**
     * On success, the same object is removed from the adapter by identity, not by position. On
     * failure the list is unchanged.
     */
    private void deleteWork(WorkTaskBean3 task) {
        showLoading("删除中...");
        HashMap<String, Object> param = new HashMap();
        param.put("id", task.getId());
        param.put("taskName", task.getTaskName());

        HttpClient.request(requireActivity(), "1038", param, new HttpCallback() {

            @Override
            public void onFailed(String message) {
                showToast("删除失败!");
                hideLoading();
            }

            @Override
            public void onSuccess(String resultStr) {
                showToast("删除成功!");
                hideLoading();
                workAdapter.remove(task);
            }
        });
    }

    /**
     * An empty name leaves the rename dialog open with a toast. Otherwise the dialog closes at
     * once without waiting for the reply.
     */
    private void submitRename(EditText editText, WorkTaskBean3 task, int position, BaseDialog dialog, View view) {
        String name = editText.getText().toString();
        if (StringUtil.isEmpty(name)) {
            ToastUtils.show(requireActivity(), "请输入名称");
        } else {
            requestRename(task, name, position);
            dialog.dismiss();
        }
    }

    /**
     * The menu closes whether or not the delete request is sent.
     */
    private void onDeleteClick(WorkTaskBean3 task, BaseDialog dialog, View v) {
        if (task.isGenerating()) {
            showToast("未结束的任务无法删除");
        } else {
            deleteWork(task);
        }
        dialog.dismiss();
    }

    /**
     * A generating row keeps the menu open with a toast. Otherwise the rename dialog opens first
     * and then the menu closes.
     */
    private void onRenameClick(WorkTaskBean3 task, int position, BaseDialog dialog,
                               View v) {
        if (task.isGenerating()) {
            showToast("未完成的作品无法重命名");
            return;
        }
        showRenameDialog(position);
        dialog.dismiss();
    }
}
