/*
 * Shows a paged list of the user's subtitle-removal video works in a pull-to-refresh RecyclerView,
 * and lets the user open, download, rename or delete each one. onCreateView binds the views and
 * runs initAdapter, which wires the item, long-press, child-view, refresh and load-more listeners
 * and then starts an automatic refresh; a floating draggable icon calls refresh. loadData sends
 * the page and page size to the server, then replaces the list for page 1 or appends later pages;
 * it shares currentPage with onRefresh, onLoadMore and refresh. Rename and delete send the item id
 * to the server and change the adapter row only when the call succeeds. Export checks VIP and
 * status, downloads with a progress dialog, then saves the file to the media store.
 */
package com.quanera.twe.aiui.fragment;

import android.annotation.SuppressLint;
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
import com.google.gson.reflect.TypeToken;
import com.hjq.window.EasyWindow;
import com.hjq.window.draggable.SpringBackDraggable;
import com.hwangjr.rxbus.RxBus;
import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.tools.VideoRemoveSubtitlesSelectActivity;
import com.quanera.twe.aiui.adapter.rv.WorkVideoRemoveSubtitlesAdapter;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.aiui.dialog.DialogCallbacks;
import com.quanera.twe.aiui.dialog.LoadingDialog3;
import com.quanera.twe.network.bean.BaseNetListBean2;
import com.quanera.twe.network.bean.WorkVideoRemoveSubtitlesBean;
import com.quanera.twe.data.VipManager2;
import com.quanera.twe.utils.CommonConfig;
import com.quanera.twe.utils.DownloadUtil;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import common.util.log.LogUtil;

public class WorkVideoRemoveSubtitlesFragment extends BaseFragment {

    /**
     * ButterKnife.bind in onCreateView fills these views, so they stay null until then; anything
     * that touches them must run after binding.
     */
    @BindView(R.id.tv_tip)
    TextView mTipTv;
    @BindView(R.id.work_rv)
    RecyclerView mWorkRv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * This is the last page requested, stepped back when a load more fails. Refresh sets it back to 1 and load more pre-increments it,
     * so requests go 1, 2, 3 until a refresh.
     */
    int currentPage = 1;// 刷新页码
    /**
     * Every list request sends this value; on a page after the first, an empty result marks the
     * end of the list.
     */
    final int pageSize = 20;// 每页显示数据
    /**
     * initAdapter creates it. Every position passed to the rename, delete and menu code indexes
     * into this adapter.
     */
    private WorkVideoRemoveSubtitlesAdapter adapter;

    /**
     * 初始化数据
     */
    private void initViews() {
        // initAdapter ends with autoRefresh, which fires onRefresh, so the first page loads from
        // here through loadData(1, false).
        initAdapter();
        showRefreshWindow();
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the page here means the next pull-up asks for page 2 again.
        currentPage = 1;
        // No loading dialog is shown, because the refresh header already shows progress.
        loadData(1, false);
    }

    private void initAdapter() {
        adapter = new WorkVideoRemoveSubtitlesAdapter();
        // Items still generating or in error are stopped with a toast; any other item opens the
        // select activity with its result URL.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The lambda parameter hides the field, so this.adapter is used to reach the typed
            // adapter.
            WorkVideoRemoveSubtitlesBean movie = (WorkVideoRemoveSubtitlesBean) this.adapter.getItem(position);
            LogUtil.json(GsonUtils.beanToJson(movie));
            if (movie.isGenerating()) {
                showToast("生成中，请耐心等待");
                return;
            }
            if (movie.isError()) {
                showToast("生成失败");
                return;
            }
            VideoRemoveSubtitlesSelectActivity.start(requireActivity(), movie.getResultUrl(), "视频去字幕");
        });

        // Long-press asks for confirmation and then reuses requestDelete; returning true consumes
        // the event.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            WorkVideoRemoveSubtitlesBean movie = (WorkVideoRemoveSubtitlesBean) this.adapter.getItem(position);
            String content = "是否要删除作品（" + movie.getTaskName() + "）？";
            AgreementDialogs.showConfirmDialog(requireActivity(),
                "温馨提示",
                content,
                "删除",
                "取消",
                new DialogCallbacks.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        requestDelete(movie, position);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            return true;
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        // With this on, the inflated empty layout shows whenever the list has no items.
        adapter.setUseEmpty(true);
        adapter.setEmptyView(LayoutInflater.from(requireActivity()).inflate(R.layout.item_empty_movie, null));
        mWorkRv.setAdapter(adapter);
        mWorkRv.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        // Adds a 10dp gap below every row, converted to pixels for the current screen.
        mWorkRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, Utils.dip2px(requireContext(), 10.0F));
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        // Triggers the refresh listener, so the first page loads through onRefresh rather than a
        // direct call.
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * 下载
     *
     * @param bw
     * @param dialog
     * @param v
     */
    private void exportVideo(WorkVideoRemoveSubtitlesBean bw, BottomDialog dialog, View v) {
        // The bottom sheet closes first, even when a later check rejects the export.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Non-VIP users are sent to the VIP center and nothing is downloaded.
        if (!VipManager2.getInstance().isVip()) {
            Utils.goVipCenter(requireActivity(), 0);
            return;
        }
        // Only items with status 3 can be downloaded; any other status gets a toast.
        if (bw.getStatus() != 3) {
            showToast("未完成的作品无法下载");
            return;
        }
        try {
            // The dialog is created once and reused by later exports; dismissLoading closes it.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog3(requireActivity());
                progressDialog.setMessage("下载中:" + "0" + "%");
            }
            progressDialog.show();
            // The name is the current time in milliseconds plus ".mp4", for example "123456.mp4".
            // It is used both as the download target and when saving.
            final String[] fileName = {System.currentTimeMillis() + ".mp4"};
            URL url;
            // A malformed or null URL throws here, and the outer catch handles it.
            url = new URL(bw.getResultUrl());
            DownloadUtil.get().download(url, CommonConfig.getTmpPath(), fileName[0], new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(final File file) {
                    // The save is routed through post, the same way onDownloading updates the
                    // progress text.
                    post(() -> {
                        saveVideo(file, fileName[0]);
                    });
                }

                @Override
                public void onDownloading(final int progress) {
                    post(new Runnable() {
                        @Override
                        @SuppressLint("DefaultLocale")
                        public void run() {
                            // Skips the update once the activity is gone, so the dialog is not
                            // touched after it finishes.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            if (progressDialog != null) {
                                progressDialog.setMessage("下载中:" + (progress) + "%");
                            }
                        }
                    });
                }

                @Override
                public void onDownloadFailed(final Exception e) {
                    dismissLoading();
                    showToast("下载失败");
                    LogUtil.error(e.getMessage());
                }

                // Builds the path from CommonConfig.getTmpPath() and the name, the same two values
                // given to download, copies that file to the media store, then closes both
                // dialogs.
                private void saveVideo(File file, String suffixName) {
                    FileUtil.saveToMediaStore(new File(CommonConfig.getTmpPath() + suffixName), requireActivity());
                    dismissLoading();
                }
            });
        } catch (Exception e) {
            // Errors while setting up the download are only logged.
            e.printStackTrace();
            String message = e.getMessage();
            LogUtil.json(message);
        }
    }

    /**
     * 更多
     *
     * @param position
     */
    private void showMoreDialog(int position) {
        WorkVideoRemoveSubtitlesBean bw = adapter.getItem(position);
        // Items still generating get no menu.
        if (bw.isGenerating()) {
            showToast("生成中，请耐心等待");
            return;
        }
        // Without MANAGE_EXTERNAL_STORAGE, the permission screen opens with one explanation per
        // requested permission (the two lists match by index). The menu is not shown, so the user
        // must tap again after granting.
        if (!PermissionUtils.checkPermission(requireActivity(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            ArrayList<String> permissionInfoList = new ArrayList<>();
            permissionInfoList.add("存储权限用于选择视频素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add("android.permission.MANAGE_EXTERNAL_STORAGE");
            Utils.goPermission(requireActivity(), permissionInfoList, permissions);
            return;
        }
        // Each action handler receives the dialog, so it can dismiss the sheet itself.
        BottomDialog.Builder adb = new BottomDialog.Builder<>(requireActivity());
        adb.setContentView(R.layout.dialog_more2)
            .setGravity(Gravity.BOTTOM)
            .setAnimStyle(R.style.BottomAnimStyle)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setOnClickListener(R.id.cancel_tv, (dialog, v) -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            })
            .setOnClickListener(R.id.export_tv, (dialog, v) -> exportVideo(bw, dialog, v))
            .setOnClickListener(R.id.rename_tv, (dialog, v) -> onRenameClick(bw, position, dialog, v))
            .setOnClickListener(R.id.del_tv, (dialog, v) -> deleteTask(bw, position, dialog, v));
        adb.show();
    }

    private void onRenameClick(WorkVideoRemoveSubtitlesBean bw, int position, BottomDialog dialog, View v) {
        // Only status 3 can be renamed; when rejected, the bottom sheet stays open.
        if (bw.getStatus() != 3) {
            showToast("未完成的作品无法重命名");
            return;
        }
        showRenameDialog(position);
        dialog.dismiss();
    }

    /**
     * 重命名
     *
     * @param etName
     * @param bw
     * @param position
     * @param dialog
     * @param v
     */
    private void renameTask(EditText etName, WorkVideoRemoveSubtitlesBean bw, int position, BottomDialog dialog, View v) {
        // An empty name only shows a toast, and the rename dialog stays open for another try.
        String mName = etName.getText().toString();
        if (!StringUtil.isEmpty(mName)) {
            dialog.dismiss();
            // Sends the item id and the new name to the server under the request code "1067".
            HashMap arg2 = new HashMap();
            arg2.put("id", bw.getId());
            arg2.put("taskName", mName);
            HttpClient.post(requireActivity(), "1067", arg2, new NetCallback() {
                @Override
                public void onFailed(String message) {
                    showToast("重命名失败!");
                }

                @Override
                public void onSuccess(String result) {
                    // On success the local item is updated in place and only that row is redrawn,
                    // with no reload.
                    WorkVideoRemoveSubtitlesBean itemMZ = adapter.getItem(position);
                    itemMZ.setTaskName(mName);
                    adapter.notifyItemChanged(position);
                    showToast("重命名成功!");
                }

            });
        } else {
            ToastUtils.show(requireActivity(), "请输入名称");
        }
    }

    /**
     * 刷新
     *
     * @param window
     * @param view
     */
    private void onRefreshIconClick(EasyWindow<?> window, ImageView view) {
        // Unlike pull-to-refresh, this path shows the loading dialog.
        refresh();
    }

    private void deleteTask(WorkVideoRemoveSubtitlesBean bw, int position, BottomDialog dialog, View v) {
        // The sheet closes before the confirmation dialog appears.
        dialog.dismiss();
        String content = "是否要删除作品（" + bw.getTaskName() + "）？";
        AgreementDialogs.showConfirmDialog(requireActivity(),
                "温馨提示",
                content,
                "删除",
                "取消",
                new DialogCallbacks.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        requestDelete(bw, position);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Long-press and the menu both use this. Only a successful reply removes the row at the given
     * position; on failure the list stays as it is.
     */
    private void requestDelete(WorkVideoRemoveSubtitlesBean bw, int position) {
        HashMap arg2 = new HashMap();
        arg2.put("id", bw.getId());
        HttpClient.post(requireActivity(), "1068", arg2, new NetCallback() {
            @Override
            public void onFailed(String message) {
                showToast("删除失败!");
            }

            @Override
            public void onSuccess(String result) {
                adapter.removeAt(position);
                showToast("删除成功!");
            }

        });
    }

    /**
     * Only the more icon is handled; taps on other child views are ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_more) {
            showMoreDialog(position);
        }
    }

    /**
     * 数据
     *
     * @param currentPage
     * @param isDialog    是否显示弹层
     */
    private void loadData(final int currentPage, final boolean isDialog) {
        // isDialog is true only when called from refresh().
        if (isDialog) {
            showLoading("请稍后");
        }
        HashMap arg2 = new HashMap();
        // The map is turned into JSON and sent as the request body for code "1066".
        arg2.put("currentPage", currentPage);
        arg2.put("pageSize", pageSize);
        String beanToJson = GsonUtils.beanToJson(arg2);
        HttpClient.get(requireActivity(), "1066", beanToJson, new NetCallback() {
            @Override
            public void onSuccess(String result) {
                // TypeToken keeps the generic element type, so Gson builds
                // WorkVideoRemoveSubtitlesBean items rather than maps.
                BaseNetListBean2<WorkVideoRemoveSubtitlesBean> bean = GsonUtils.buildGson().fromJson(result, new TypeToken<BaseNetListBean2<WorkVideoRemoveSubtitlesBean>>() {
                }.getType());
                // Later pages are appended, or an empty result ends loading more; for example,
                // page 3 returning an empty list calls finishLoadMoreWithNoMoreData. Page 1
                // replaces the whole list through setList, so a refresh drops pages appended
                // before.
                if (currentPage > 1) {
                    if (bean.getData() == null || bean.getData().isEmpty()) {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        adapter.addData(bean.getData());
                        mSmartRefreshLayout.finishLoadMore(true);
                    }
                } else {
                    adapter.setList(bean.getData());
                    mSmartRefreshLayout.finishRefresh(true);
                }
                if (isDialog) {
                    dismissLoading();
                }

            }

            @Override
            public void onFailed(String message) {
                // Both finish calls are made, because the failed request could have come from
                // either refresh or load more.
                mSmartRefreshLayout.finishRefresh(false);
                mSmartRefreshLayout.finishLoadMore(false);
                // The page rolls back only if no newer request has changed the field. For example,
                // a load more moves it from 1 to 2 and fails, so it goes back to 1 and the next
                // pull-up retries page 2. If a refresh reset it to 1 in the meantime, 2 no longer
                // equals 1 and it is left alone.
                if (currentPage > 1 && WorkVideoRemoveSubtitlesFragment.this.currentPage == currentPage) {
                    WorkVideoRemoveSubtitlesFragment.this.currentPage = currentPage - 1;
                }
                if (isDialog) {
                    dismissLoading();
                }
            }

        });
    }

    /**
     * 显示重命名弹层
     *
     * @param position
     */
    private void showRenameDialog(int position) {
        WorkVideoRemoveSubtitlesBean bw = adapter.getItem(position);
        BottomDialog.Builder builder = new BottomDialog.Builder<>(requireActivity());
        builder.setContentView(R.layout.dialog_rename)
            .setGravity(Gravity.CENTER)
            .setAnimStyle(R.style.IOSAnimStyle)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true);
        // The input is looked up on the builder before show and filled with the current name.
        final EditText etName = (EditText) builder.findViewById(R.id.rename_et);
        etName.setText(bw.getTaskName());
        builder.setOnClickListener(R.id.cancel_tv, (dialog, v) -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            })
            .setOnClickListener(R.id.submit_tv, (dialog, v) ->
                renameTask(etName, bw, position, dialog, v));
        builder.show();
    }

    /**
     * 上拉加载更多
     *
     * @param refreshLayout
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        // Pre-increment means that from page 1 this requests page 2, and the field already holds 2
        // while the call is in flight.
        loadData(++currentPage, false);
    }

    /**
     * Shared between exportVideo, which creates and updates it, and dismissLoading, which closes
     * it.
     */
    LoadingDialog3 progressDialog;

    @Override
    public void dismissLoading() {
        // After the base loading closes, the download dialog is also closed, but only while the
        // activity is alive and not finishing.
        super.dismissLoading();
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Same reset as onRefresh, but the loading dialog is shown, because no refresh header is
        // involved.
        currentPage = 1;
        loadData(1, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_list, null);
        // Binding must come before initViews, because initAdapter uses mWorkRv and
        // mSmartRefreshLayout.
        ButterKnife.bind(this, view);
        RxBus.get().register(this);
        initViews();
        return view;
    }

    /**
     * 刷新图标
     */
    protected void showRefreshWindow() {
        // Floating refresh icon attached to the activity at the bottom end, shifted 60 up,
        // draggable with spring-back; tapping it calls refresh.
        EasyWindow.with(requireActivity())
            .setContentView(R.layout.layout_easy_window)
            .setDraggable(new SpringBackDraggable())
            .setAnimStyle(android.R.style.Animation_Translucent)
            .setGravity(Gravity.END | Gravity.BOTTOM)
            .setXOffset(0)
            .setYOffset(-60)
            .setImageDrawable(R.id.refresh_iv, R.mipmap.bg_refresh_work)
            .setOnClickListener(R.id.refresh_iv, (window, v) -> onRefreshIconClick(window, (ImageView) v))
            .show();
    }

}
