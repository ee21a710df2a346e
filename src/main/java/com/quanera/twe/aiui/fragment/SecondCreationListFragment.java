/*
 * Lists video re-creation records with pull-to-refresh and paging, and lets each record be opened,
 * exported to the media store, renamed or deleted. initView binds the views and wires the adapter
 * and refresh callbacks, then starts an automatic refresh and adds a floating refresh icon.
 * currentPage is shared by refresh, load-more and the failure path of loadData, which requests
 * pages of pageSize records. Rename and delete go through the more-menu sheet and update the
 * adapter row at the captured position once the server replies.
 */
package com.quanera.twe.aiui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.hjq.window.EasyWindow;
import com.hjq.window.draggable.SpringBackDraggable;
import com.quanera.baseutils.arouter.ToastUtils;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.viewbinding.FragmentSecondCreationListBinding;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.tools.VideoRemoveSubtitlesSelectActivity;
import com.quanera.twe.aiui.adapter.rv.SecondCreationRecordAdapter;
import com.quanera.twe.aiui.dialog.AgreementDialogs;
import com.quanera.twe.aiui.dialog.DialogCallbacks;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.aiui.dialog.LoadingDialog3;
import com.quanera.twe.network.bean.BaseDataResultBean2;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.RecordsVideoSecondCreationBean;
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

public class SecondCreationListFragment extends BaseBindingFragment<FragmentSecondCreationListBinding> {
    TextView titleView;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    LoadingDialog3 progressDialog;

    private SecondCreationRecordAdapter adapter;
    /**
     * Number of the last page requested. The refresh paths reset it to 1, load-more increments it,
     * and loadData rolls it back on failure.
     */
    int currentPage = 1;
    final int pageSize = 20;

    @Override
    protected void initView() {
        titleView = getBinding().tvTitle;
        recyclerView = getBinding().recyclerView;
        refreshLayout = getBinding().refreshLayout;
        initRecyclerView();
        showEasyWindow();
    }

    /**
     * Opens a centered rename sheet prefilled with the record's current task name. Submit goes to
     * doRename, which keeps the sheet open when the field is empty.
     */
    private void showRenameDialog(int position) {
        RecordsVideoSecondCreationBean dataBean = adapter.getItem(position);
        BottomDialog.Builder builder = new BottomDialog.Builder<>(requireActivity());
        BottomDialog.Builder renameBuilder = builder
                .setContentView(R.layout.dialog_rename)
                .setGravity(Gravity.CENTER)
                .setAnimStyle(R.style.IOSAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        // Looked up after setContentView, so the field comes from the rename layout; the submit
        // listener captures it.
        EditText et = (EditText) builder.findViewById(R.id.rename_et);
        et.setText(dataBean.getTaskName());
        renameBuilder
                .setOnClickListener(R.id.cancel_tv, (dialog, view) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .setOnClickListener(R.id.submit_tv, (dialog, view) ->
                        doRename(et, dataBean, position, dialog, view)
                );
        builder.show();
    }

    /**
     * Adds a draggable floating icon at the bottom end, with a y offset of -60. Tapping it calls
     * refresh(), which reloads page 1 with the loading dialog.
     */
    protected void showEasyWindow() {
        EasyWindow.with(requireActivity())
                .setContentView(R.layout.layout_easy_window)
                .setDraggable(new SpringBackDraggable())
                .setGravity(Gravity.END | Gravity.BOTTOM)
                .setXOffset(0)
                .setYOffset(-60)
                .setImageDrawable(R.id.refresh_iv, R.mipmap.bg_refresh_work)
                .setOnClickListener(R.id.refresh_iv, (window, view) -> {
                    onFloatIconClick(window, (ImageView) view);
                })
                .show();
    }

    private void onFloatIconClick(EasyWindow window, ImageView iv) {
        refresh();
    }

    /**
     * Wires row and child clicks, an empty view for when there are no records, and a 10 dp gap
     * under every row. The autoRefresh call at the end fires onRefresh, which loads the first
     * page.
     */
    private void initRecyclerView() {
        adapter = new SecondCreationRecordAdapter();
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((oadapter, view, position) -> onItemChildClick(oadapter, view, position));
        adapter.setUseEmpty(true);
        adapter.setEmptyView(LayoutInflater.from(requireActivity()).inflate(R.layout.item_empty_movie, null));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, Utils.dip2px(requireContext(), 10));
            }
        });
        refreshLayout.setOnRefreshListener(layout -> {
            onRefresh(layout);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            onLoadMore(layout);
        });
        refreshLayout.autoRefresh();//auto refresh
    }

    private void onItemChildClick(BaseQuickAdapter oadapter, View view, int position) {
        // Only the more icon in a row opens the action sheet; other child clicks are ignored.
        if (view.getId() == R.id.iv_more) {
            showMoreDialog(position);
        }
    }

    /**
     * Items for which isGenerating() is true, or which failed, only show a toast. Every other
     * item opens with its result value.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RecordsVideoSecondCreationBean dataBean = this.adapter.getItem(position);
        LogUtil.d(GsonUtils.beanToJson(dataBean));
        if (dataBean.isGenerating()) {
            showToast("生成中，请耐心等待");
            return;
        }
        if (dataBean.isError()) {
            showToast("生成失败");
            return;
        }
        // Passes the record's result value and a fixed title to the subtitle-removal selection
        // screen.
        VideoRemoveSubtitlesSelectActivity.start(requireActivity(), dataBean.getResult(), "视频二创");
    }

    private void showMoreDialog(int position) {
        RecordsVideoSecondCreationBean dataBean = adapter.getItem(position);
        // Generating records get no menu. Failed ones still do, so export and rename check
        // isSuccess themselves.
        if (dataBean.isGenerating()) {
            showToast("生成中，请耐心等待");
            return;
        }

        // Without MANAGE_EXTERNAL_STORAGE the user is sent to the permission flow with one
        // explanatory tip, and the sheet is not shown. It has to be opened again after granting.
        if (!PermissionUtils.checkPermission(requireActivity(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> mTips = new ArrayList<>();
            mTips.add("存储权限用于选择视频素材");
            ArrayList<String> mPermissions = new ArrayList<>();
            mPermissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(requireActivity(), mTips, mPermissions);
            return;
        }
        // Each menu action captures dataBean and position as they were when the sheet opened.
        new BottomDialog.Builder<>(requireActivity())
                .setContentView(R.layout.dialog_more2)
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.BottomAnimStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.cancel_tv, (dialog, view) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .setOnClickListener(R.id.export_tv, (dialog, view) -> exportVideo(dataBean, dialog, view))
                .setOnClickListener(R.id.rename_tv, (dialog, view) -> onRenameClick(dataBean, position, dialog, view))
                .setOnClickListener(R.id.del_tv, (dialog, view) -> deleteTask(dataBean, position, dialog, view))
                .show();
    }

    /**
     * Closes the sheet, asks for confirmation, then sends request 1038 with the record id. Only a
     * successful reply removes the row at position; cancelling does nothing.
     */
    private void deleteTask(RecordsVideoSecondCreationBean dataBean, int position, BottomDialog dialog, View view) {
        dialog.dismiss();
        AgreementDialogs.showConfirmDialog(requireActivity(), "温馨提示", "是否要删除作品（" + dataBean.getTaskName() + "）？", "删除", "取消", new DialogCallbacks.OnConfirmListener() {
            @Override
            public void onConfirm() {
                HashMap<String, Object> paramsMap2 = new HashMap<>();
                paramsMap2.put("id", dataBean.getId());
                HttpClient.requestWithMap(requireActivity(), "1038", paramsMap2, new NetCallback() {
                    @Override
                    public void onFailed(String msg) {
                        showToast("删除失败!");
                    }

                    @Override
                    public void onSuccess(String data) {
                        adapter.removeAt(position);
                        showToast("删除成功!");
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void exportVideo(RecordsVideoSecondCreationBean dataBean, BottomDialog dialog, View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Non-VIP users are sent to the VIP center and nothing is downloaded. This check runs
        // before isSuccess, so they never see the unfinished-work toast.
        if (!VipManager2.getInstance().isVip()) {
            Utils.goVipCenter(requireActivity(), 0);
            return;
        }
        if (!dataBean.isSuccess()) {
            showToast("未完成的作品无法下载");
            return;
        }
        try {
            // The progress dialog is created once and reused by later exports. dismissLoading
            // closes it on both success and failure.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog3(requireActivity());
                progressDialog.setMessage("下载中:0%");
            }
            progressDialog.show();

            // A current-time millisecond name gives each export its own file in the temp folder.
            String fileName = System.currentTimeMillis() + ".mp4";
            // If the result is malformed, new URL throws, and the catch below logs it.
            DownloadUtil.get().download(new URL(dataBean.getResult()), CommonConfig.getTmpPath(), fileName, new DownloadUtil.OnDownloadListener() {

                @Override
                public void onDownloadSuccess(File file) {
                    // Saving is posted to the fragment instead of running directly in the listener
                    // callback.
                    post(() -> {
                        saveVideo(file, fileName);
                    });
                }

                private void saveVideo(File file, String fileName) {
                    //保存到系统相册
                    FileUtil.saveToMediaStore(new File(CommonConfig.getTmpPath() + fileName), requireActivity());
                    dismissLoading();
                }

                @Override
                public void onDownloading(final int progress) {

                    post(new Runnable() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void run() {

                            // Progress updates that arrive after the activity is gone or finishing
                            // are dropped.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }

                            if (progressDialog != null) {
                                progressDialog.setMessage("下载中:" + progress + "%");
                            }
                        }
                    });
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    dismissLoading();
                    showToast("下载失败");
                    LogUtil.e(e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(e.getMessage());
        }
    }

    private void onRenameClick(RecordsVideoSecondCreationBean dataBean, int position, BottomDialog dialog, View view) {
        if (!dataBean.isSuccess()) {
            showToast("未完成的作品无法重命名");
            return;
        }
        showRenameDialog(position);
        dialog.dismiss();
    }

    /**
     * An empty name only shows a toast and leaves the sheet open. Otherwise the sheet closes and
     * request 1037 sends the id and the new taskName. On success the row at position gets the new
     * name locally and is redrawn, without reloading the list.
     */
    private void doRename(EditText et, RecordsVideoSecondCreationBean dataBean, int position, BottomDialog dialog, View view1) {
        String name = et.getText().toString();
        if (StringUtil.isEmpty(name)) {
            ToastUtils.show(requireActivity(), "请输入名称");
            return;
        }
        dialog.dismiss();
        HashMap<String, Object> paramsMap2 = new HashMap<>();
        paramsMap2.put("id", dataBean.getId());
        paramsMap2.put("taskName", name);
        HttpClient.requestWithMap(requireActivity(), "1037", paramsMap2, new NetCallback() {
            @Override
            public void onFailed(String msg) {
                showToast("重命名失败!");
            }

            @Override
            public void onSuccess(String data) {
                adapter.getItem(position).setTaskName(name);
                adapter.notifyItemChanged(position);
                showToast("重命名成功!");
            }
        });
    }

    /**
     * Pull-to-refresh restarts at page 1 without showing the loading dialog.
     */
    private void onRefresh(RefreshLayout layout) {
        currentPage = 1;
        loadData(currentPage, false);
    }

    /**
     * currentPage is advanced before the request, and loadData's failure path moves it back.
     */
    private void onLoadMore(RefreshLayout layout) {
        currentPage++;
        loadData(currentPage, false);
    }

    /**
     * isFromLoading is true only when called from refresh(). That is the only path that shows the
     * loading dialog here and later dismisses it.
     */
    private void loadData(int page, boolean isFromLoading) {
        if (isFromLoading) {
            showLoading("请稍后");
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("currentPage", page);
        params.put("pageSize", pageSize);
        HttpClient.requestWithJson(requireActivity(), "1031", GsonUtils.beanToJson(params), new NetCallback() {
            @Override
            public void onSuccess(String data) {
                // The reply is parsed as a generic wrapper whose data holds a records list of
                // RecordsVideoSecondCreationBean.
                BaseNetBean<BaseDataResultBean2<RecordsVideoSecondCreationBean>> dataBean = GsonUtils.buildGson().fromJson(data, new TypeToken<BaseNetBean<BaseDataResultBean2<RecordsVideoSecondCreationBean>>>() {
                }.getType());
                // Pages after the first are appended. A missing or empty records list marks the
                // end: for example, if page 3 returns no records, further load-more is stopped.
                if (page > 1) {
                    if (dataBean.getData() == null || dataBean.getData().getRecords() == null
                            || dataBean.getData().getRecords().isEmpty()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        adapter.addData(dataBean.getData().getRecords());
                        refreshLayout.finishLoadMore(true);
                    }

                } else {
                    // Page 1 replaces the whole list, passing null when data is missing.
                    adapter.setList(dataBean.getData() == null ? null : dataBean.getData().getRecords());
                    refreshLayout.finishRefresh(true);
                }

                if (isFromLoading) {
                    dismissLoading();
                }
            }

            @Override
            public void onFailed(String msg) {
                // Rolls back only when no newer request has moved currentPage. If page 3 fails
                // while currentPage is still 3, it becomes 2, and the next load-more asks for page
                // 3 again. A refresh that has already reset it to 1 is left alone.
                if (page > 1 && currentPage == page) {
                    currentPage--;
                }
                // Both finish calls run because the failed request may have come from either
                // refresh or load-more.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                if (isFromLoading) {
                    dismissLoading();
                }
            }
        });
    }


    @Override
    public void dismissLoading() {
        super.dismissLoading();
        try {
            if (getActivity() != null && !getActivity().isFinishing() && progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
    }

    /**
     * Called from the floating icon: the same first-page load as pull-to-refresh, but with the
     * loading dialog shown.
     */
    public void refresh() {
        currentPage = 1;
        loadData(currentPage, true);
    }
}
