/*
 * Builds a video creation request: the user picks a regulate option and a special effect, and can
 * attach an ending clip and an opening clip, each turned on by a switch whose state is saved
 * through SPUtils. onInit runs initCreateData, which builds the tab strips, restores the switches,
 * starts two asynchronous loads (effect types and remote materials) and registers the two picker
 * launchers. The ending section swaps three adapters in the resolutions view and the opening
 * section two in the newInstance view, each adapter made on first display and reused after that.
 * submitCreate reads whichever adapter each section's selected tab points to. A picked local clip
 * that has no URL yet is uploaded first, and the upload callback calls submitCreate again to
 * finish the request.
 */
package com.quanera.twe.aiui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.MainActivity;
import com.quanera.twe.aiui.activity.mine.UploadHeadActivity;
import com.quanera.twe.aiui.adapter.rv.FormatListAdapter;
import com.quanera.twe.aiui.adapter.rv.SingleSelectAdapter;
import com.quanera.twe.aiui.adapter.rv.VideoMaterialAdapter;
import com.quanera.twe.aiui.dialog.BottomDialog;
import com.quanera.twe.aiui.dialog.EffectSelectDialog;
import com.quanera.twe.event.RefreshEvent;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.DataCallback;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.data.AppConfig;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.network.bean.VideoMaterialBean;
import com.quanera.twe.network.bean.VideoMaterialResult;
import com.quanera.twe.network.bean.VideoVfxTypeBeans;
import com.quanera.twe.upload.UploadCallback;
import com.quanera.twe.upload.UploadManager;
import com.quanera.twe.utils.FileUtil;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.PermissionUtils;
import com.quanera.twe.utils.SPUtils;
import com.quanera.twe.utils.StringUtil;
import com.quanera.twe.utils.Utils;
import com.quanera.twe.viewbinding.VideoCreateBinding;
import common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AiVideoCreateFragment extends BaseBindingFragment<VideoCreateBinding> {
    /**
     * Built on the first showEffectDialog call that finds effects loaded, and reused for every
     * later opening.
     */
    EffectSelectDialog.Builder effectDialog;
    SingleSelectAdapter specialEffectAdapter;
    FormatListAdapter tabAdapter;
    /**
     * Each is created the first time its tab is shown and then kept, so a selection or a picked
     * clip survives switching tabs; the end adapters share the resolutions view and the start
     * adapters share the newInstance view.
     */
    VideoMaterialAdapter endRemoteAdapter, startLocalAdapter, endLocalAdapter, startRemoteAdapter;
    FormatListAdapter startTabAdapter;

    /**
     * Registered in initCreateData; openPicker launches the start one for type 1 and the end one
     * for any other type.
     */
    private ActivityResultLauncher<Intent> startPickLauncher;
    private ActivityResultLauncher<Intent> endPickLauncher;
    /**
     * Third ending tab; it also shows in the resolutions view, in turn with the two end adapters.
     */
    VideoMaterialAdapter attentionAdapter;
    SingleSelectAdapter regulateAdapter;

    /**
     * Filled in place by loadVfxTypes on success; the adapters built from them stay null until
     * then, which submitCreate reports as a data failure.
     */
    List<VideoVfxTypeBeans.VideoVfxTypeBean> effectList = new ArrayList<>();
    List<VideoVfxTypeBeans.VideoVfxTypeBean> regulateList = new ArrayList<>();

    /**
     * Appended by setupTabs; each TextBean id picks the adapter in onTabClick and onStartTabClick.
     */
    List<TextBean> tabList = new ArrayList<>();
    List<TextBean> startTabList = new ArrayList<>();

// 控件初始化
    private void setupEffectList() {
        // Rebuilt from effectList each time the effect types load; the first effect is preselected
        // so submitCreate has a selected item to read.
        specialEffectAdapter = new SingleSelectAdapter();
        specialEffectAdapter.setList(effectList);

        specialEffectAdapter.selectItem(0);

        specialEffectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                specialEffectAdapter.selectItem(position);
            }
        });

        getBinding().showStyleDialog.setAdapter(specialEffectAdapter);
        getBinding().showStyleDialog.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));

    }
        /**
         * Marks the tapped ending tab and swaps the adapter in the shared resolutions view by
         * TextBean id: 1 remote materials, 2 album videos, 3 the attention list; any other id only
         * moves the highlight. submitCreate later branches on the selected index, which equals id
         * minus one because setupTabs adds the tabs in id order.
         */
        private void  onTabClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position){
            tabAdapter.setSelectedIndex(position);
            TextBean tvName = (TextBean) tabAdapter.getItem(position);
            switch (tvName.id) {
                case 1://视频素材
                    setupEndRemoteAdapter();
                    break;
                case 2://相册视频
                    setupEndLocalAdapter();
                    break;
                case 3:
                    setupAttentionAdapter();
                    break;
            }
        }


    /**
     * On success both lists are replaced and their adapters rebuilt; on error only a toast appears
     * and regulateAdapter and specialEffectAdapter stay null.
     */
    private void loadVfxTypes() {
        DataManager.getInstance().loadVfxTypes(new DataCallback<VideoVfxTypeBeans>() {
            @Override
            public void onSuccess(VideoVfxTypeBeans data) {
                // 特技列表
                effectList.clear();
                effectList.addAll(data.getSpecialEffect());

                //调节列表
                regulateList.clear();
                regulateList.addAll(data.getRegulateList());
                setupEffectList();
                setupRegulateList();
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }
        });
    }

    private void initCreateData() {
        setupTabs();
        // Both default to off; they set the views' selected state, and submitCreate reads that
        // state, not the stored values.
        boolean isEnd = (boolean) SPUtils.get("add_video_end", false);
        boolean isStart = (boolean) SPUtils.get("add_video_start", false);

        getBinding().ratioAdapter.setSelected(isEnd);
        getBinding().textSamples.setSelected(isStart);
        bindSwitchListeners();
        loadVfxTypes();
        loadMaterials();
        // Handles the start picker result and uses only the first returned media. The list begins
        // as just the placeholder, so with one item the pick is inserted ahead of it,
        // [placeholder] becoming [clip, placeholder]; with two items the clip at index 0 is
        // replaced, so one picked clip at most sits before the placeholder.
        startPickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == 19901026 && result.getData() != null) {

                ArrayList<Media> medias = result.getData().getParcelableArrayListExtra("select_result");
                if (medias != null) {
                    LogUtil.d(GsonUtils.beanToJson(medias));
                    if (!medias.isEmpty()) {
                        Media media = medias.get(0);
                        VideoMaterialBean videoMaterialBean = new VideoMaterialBean();
                        videoMaterialBean.setLocalUrl(media.path);
                        videoMaterialBean.setVideoName(media.name);

                        if (startLocalAdapter.getItemCount() < 2) {
                            startLocalAdapter.addData(0, videoMaterialBean);
                        } else {
                            startLocalAdapter.setData(0, videoMaterialBean);
                        }
                    }
                }
            }
        });

        // Same handling for the end picker, writing into endLocalAdapter; the new bean has no
        // videoUrl, which later makes submitCreate upload it.
        endPickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == 19901026 && result.getData() != null) {

                ArrayList<Media> medias = result.getData().getParcelableArrayListExtra("select_result");
                if (medias != null) {
                    LogUtil.d(GsonUtils.beanToJson(medias));
                    if (!medias.isEmpty()) {

                        Media media = medias.get(0);
                        VideoMaterialBean videoMaterialBean = new VideoMaterialBean();
                        videoMaterialBean.setLocalUrl(media.path);
                        videoMaterialBean.setVideoName(media.name);

                        if (endLocalAdapter.getItemCount() < 2) {
                            endLocalAdapter.addData(0, videoMaterialBean);
                        } else {
                            endLocalAdapter.setData(0, videoMaterialBean);
                        }

                    }
                }
            }
        });
    }

    /**
     * Only moves the highlight; submitCreate reads it back through getSelectedItem when the third
     * ending tab is active.
     */
    private void onAttentionItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        VideoMaterialBean item = attentionAdapter.getItem(position);
        attentionAdapter.setSelectedPosition(position);
    }


    /**
     * Shows the attention entries kept by loadMaterials. Tapping an item's add_tv or bg_select_iv
     * child opens UploadHeadActivity; submitCreate needs a non-empty KEY_USER_IMAGE before it
     * sends this tab's choice.
     */
    private void setupAttentionAdapter() {
        if (attentionAdapter == null) {
            attentionAdapter = new VideoMaterialAdapter();
//            已选择和添加视频样式
            attentionAdapter.setStyleType(1);
            attentionAdapter.setList(attentionList);

            attentionAdapter.setOnItemChildClickListener( new OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.add_tv || viewId == R.id.bg_select_iv) {
                    Intent intent = new Intent(requireContext(), UploadHeadActivity.class);
                    startActivity(intent);
                }
            }
            });
            attentionAdapter.setOnItemClickListener((adapter1, view, position) -> {
                onAttentionItemClick(adapter1, view, position);
            });
        }
        getBinding().resolutions.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        getBinding().resolutions.setAdapter(attentionAdapter);
    }

    /**
     * Opening remote materials; a tap only records the selected position, which submitCreate sends
     * as startId when the first opening tab is active.
     */
    private void setupStartRemoteAdapter() {
        if (startRemoteAdapter == null) {
            startRemoteAdapter = new VideoMaterialAdapter();
            startRemoteAdapter.setList(startRemoteList);
            startRemoteAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    VideoMaterialBean item = startRemoteAdapter.getItem(position);
                    startRemoteAdapter.setSelectedPosition(position);
                }
            });

        }

        getBinding().newInstance.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        getBinding().newInstance.setAdapter(startRemoteAdapter);
    }

    /**
     * Same scheme as onTabClick for the opening section, with only ids 1 (remote) and 2 (album)
     * and the newInstance view.
     */
    private void  onStartTabClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position){
        startTabAdapter.setSelectedIndex(position);

        // 开头视频
        TextBean tvName = (TextBean) startTabAdapter.getItem(position);
        switch (tvName.id) {
            case 1:
                setupStartRemoteAdapter();
                break;
            case 2:
                setupStartLocalAdapter();
                break;
        }
    }

    /**
     * Item click of the end album list: it reads endLocalAdapter and opens the end picker only
     * when the tapped entry is the -99 placeholder.
     */
    private void  onStartAlbumClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position){
        LogUtil.d("initStartAlbumVideo");
        VideoMaterialBean item = endLocalAdapter.getItem(position);
        if (item.getId() == -99) {
            openPicker(2);
        }
    }

    /**
     * Seeds the list with a placeholder whose id is -99; the click handlers treat that id as the
     * add button, and submitCreate treats a count of one as nothing picked.
     */
    private void setupEndLocalAdapter() {
        if (endLocalAdapter == null) {
            endLocalAdapter = new VideoMaterialAdapter(R.layout.item_video_material2);
//           已选择和添加视频样式
            endLocalAdapter.setStyleType(2);
            VideoMaterialBean videoMaterialBean = new VideoMaterialBean();
            videoMaterialBean.setId(-99);
            videoMaterialBean.setVideoName("选择视频");
            endLocalList.add(videoMaterialBean);
            endLocalAdapter.setList(endLocalList);

            endLocalAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
                onEndLocalItemClick(adapter1, view, position);
            });
            endLocalAdapter.setOnItemClickListener((adapter12, view, position) -> {
                onStartAlbumClick(adapter12, view, position);
            });
        }

        getBinding().resolutions.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        getBinding().resolutions.setAdapter(endLocalAdapter);
    }

    /**
     * A tap on the tv child removes that entry; any other child opens the end picker if the entry
     * is the placeholder. Removing the picked clip leaves [placeholder], so the next pick is
     * inserted again instead of replacing.
     */
    private void onEndLocalItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        int viewId = view.getId();
        if (viewId == R.id.tv) {
            endLocalAdapter.removeAt(position);
        } else {
            VideoMaterialBean item = endLocalAdapter.getItem(position);
            if (item.getId() == -99) {
                openPicker(2);
            }
        }
    }
 // 视频素材 相册视频
    private void setupTabs() {

        // Builds both tab strips with the first tab marked, matching the remote lists that
        // loadMaterials puts on screen. Entries are appended to the field lists, so a second call
        // would add duplicate tabs.
        tabAdapter = new FormatListAdapter(R.layout.item_text_select4);
        tabList.add(new TextBean("视频素材", 1, true));
        tabList.add(new TextBean("相册视频", 2, false));
        tabList.add(new TextBean("求关注", 3, false));

        tabAdapter.setList(tabList);
        tabAdapter.setOnItemClickListener((adapter, view, position) -> {
            onTabClick(adapter, view, position);
        });

        getBinding().styleDialog.setAdapter(tabAdapter);
        getBinding().styleDialog.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));

        startTabAdapter = new FormatListAdapter(R.layout.item_text_select4);

        startTabList.add(new TextBean("视频素材", 1, true));
        startTabList.add(new TextBean("相册视频", 2, false));

        startTabAdapter.setList(startTabList);
        startTabAdapter.setOnItemClickListener((adapter, view, position) -> {
            onStartTabClick(adapter, view, position);
        });

        getBinding().startRemoteAdapter.setAdapter(startTabAdapter);
        getBinding().startRemoteAdapter.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
    }

    /**
     * Backing lists for the material adapters: the remote and attention ones are cleared and
     * refilled from each loadMaterials reply, and the local ones are seeded with the placeholder.
     */
    private final List<VideoMaterialBean> endRemoteList = new ArrayList<>();
    private final List<VideoMaterialBean> startRemoteList = new ArrayList<>();
    private final List<VideoMaterialBean> attentionList = new ArrayList<>();
    private final List<VideoMaterialBean> endLocalList = new ArrayList<>();
    private final List<VideoMaterialBean> startLocalList = new ArrayList<>();

    // 加载素材，获取
    private void loadMaterials() {
        // The reply is parsed as BaseNetBean<VideoMaterialResult> and accepted only with a body,
        // data and code 200. Each non-null part replaces its list; end and start also put their
        // remote adapters back on screen, while attention entries are only stored until the third
        // tab is opened.
        HttpClient.post(requireActivity(), "1093", "", new NetCallback() {
            @Override
            public void onSuccess(String data) {
                BaseNetBean<VideoMaterialResult> body = GsonUtils.buildGson().fromJson(data, new TypeToken<BaseNetBean<VideoMaterialResult>>() {
                }.getType());
                if (body != null && body.getData() != null && body.getCode() == 200) {
                    if (body.getData().getEnd() != null) {
                        endRemoteList.clear();
                        endRemoteList.addAll(body.getData().getEnd());
                        setupEndRemoteAdapter();

                    }

                    if (body.getData().getStart() != null) {
                        startRemoteList.clear();
                        startRemoteList.addAll(body.getData().getStart());
                        setupStartRemoteAdapter();
                    }

                    if (body.getData().getAttention() != null) {
                        attentionList.clear();
                        attentionList.addAll(body.getData().getAttention());
                    }

                } else {
                    showToast("数据异常");
                }
            }

            @Override
            public void onFailed(String error) {
                hideLoading();
                showToast(error);
            }
        });
    }


    /**
     * Opening counterpart of onEndLocalItemClick: the tv child removes the entry, and the
     * placeholder opens the start picker.
     */
    private void onStartLocalItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

        int viewId = view.getId();
        if (viewId == R.id.tv) {
            startLocalAdapter.removeAt(position);
        } else {
            VideoMaterialBean item = startLocalAdapter.getItem(position);
            if (item.getId() == -99) {
                openPicker(1);
            }
        }

    }

    /**
     * Bound to selectEffect in bindSwitchListeners; the view argument is unused.
     */
    private void onSelectEffectClick(View view) {
        showEffectDialog();
    }

/**
 * 远程 端 视频素材 下列框选择
 */
    private void setupEndRemoteAdapter() {
        // Created once and reused; a tap only records the selected position, which submitCreate
        // sends as endId when the first ending tab is active.
        if (endRemoteAdapter == null) {
            endRemoteAdapter = new VideoMaterialAdapter();
            endRemoteAdapter.setList(endRemoteList);
            endRemoteAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                    VideoMaterialBean item = endRemoteAdapter.getItem(position);
                    endRemoteAdapter.setSelectedPosition(position);
                }
            });

        }
        getBinding().resolutions.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        getBinding().resolutions.setAdapter(endRemoteAdapter);
    }

    // 调节列表，默认选中第一项
    private void setupRegulateList() {
        // Expects at least one regulate entry: the first is marked selected and required and the
        // adapter is set not deselectable, so getSelectedSn in submitCreate has a choice to
        // return.
        VideoVfxTypeBeans.VideoVfxTypeBean firstBean = regulateList.get(0);
        firstBean.setSelected(true);
        firstBean.setRequired(true);
        regulateAdapter = new SingleSelectAdapter();
        regulateAdapter.setDeselectable(false);
        regulateAdapter.setList(regulateList);
        regulateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                regulateAdapter.selectItem(position);
            }
        });
        getBinding().regulateRv.setAdapter(regulateAdapter);
        getBinding().regulateRv.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
    }

    /**
     * 展示效果列表
     */
    private void showEffectDialog() {
        // Shows a toast instead while effectList is empty, for example before loadVfxTypes
        // succeeds; once made, the builder is reused and setEffectList is not called again.
        List<VideoVfxTypeBeans.VideoVfxTypeBean> vfxTypeBeans = effectList;
        if (vfxTypeBeans == null || vfxTypeBeans.isEmpty()) {
            showToast("数据获取失败，请稍后重试");
            return;
        } else {
            if (effectDialog == null) {
                effectDialog = new EffectSelectDialog.Builder(requireContext());
                effectDialog.setEffectList(vfxTypeBeans);
            }
        }
        effectDialog.show();
    }

    /**
     * Shows a centered dialog that back and outside taps cannot close, so the OK button and
     * onDialogOk are the way out. With a null or empty msg, as submitCreate passes, the layout's
     * own text stays.
     */
    private void showTipDialog(String msg) {
        BottomDialog.Builder builder = new BottomDialog.Builder(requireActivity());
        builder.setContentView(R.layout.dialog_ok) //设置dialogview
                .setGravity(Gravity.CENTER) //设置dialog的位置
                .setAnimStyle(R.style.ScaleAnimStyle) //添加动画
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnClickListener(R.id.ok_tv, (dialog, view) -> {
                    onDialogOk(dialog, view);
                });

        if (StringUtil.isNotEmpty(msg)) {
            TextView contentTv = (TextView) builder.findViewById(R.id.content_tv);
            contentTv.setText(msg);
        }
        builder.show();
    }


    /**
     * Opening counterpart of setupEndLocalAdapter with the same -99 placeholder in the newInstance
     * view; an item tap goes to onStartLocalAlbumClick and a child tap to onStartLocalItemClick.
     */
    @SuppressLint("NonConstantResourceId")
    private void setupStartLocalAdapter() {
        if (startLocalAdapter == null) {
            startLocalAdapter = new VideoMaterialAdapter(R.layout.item_video_material2);
//            已选择和添加视频样式
            startLocalAdapter.setStyleType(2);
            VideoMaterialBean videoMaterialBean = new VideoMaterialBean();
            videoMaterialBean.setId(-99);
            videoMaterialBean.setVideoName("选择视频");
            startLocalList.add(videoMaterialBean);

            startLocalAdapter.setList(startLocalList);
            startLocalAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
                onStartLocalItemClick(adapter1, view, position);
            });
            startLocalAdapter.setOnItemClickListener((adapter1, view, position) -> {
                onStartLocalAlbumClick(adapter1, view, position);
            });
        }

        getBinding().newInstance.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        getBinding().newInstance.setAdapter(startLocalAdapter);
    }



    /**
     * Closes the dialog, posts a RefreshEvent on the refresh tag for its subscribers, and starts
     * MainActivity with index 2.
     */
    private void onDialogOk(BottomDialog dialog, View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        RxBus.get().post("refresh", new RefreshEvent("REFRESH_WORK_LIST"));

        Intent intent = new Intent(requireActivity(), MainActivity.class);
        intent.putExtra("index", 2);
        startActivity(intent);
    }

    /**
     * selectEffect opens the effect dialog; ratioAdapter acts as the ending switch and textSamples
     * as the opening switch.
     */
    private void bindSwitchListeners() {
        getBinding().selectEffect.setOnClickListener(this::onSelectEffectClick);
        getBinding().ratioAdapter.setOnClickListener(this::toggleEndSwitch);
        getBinding().textSamples.setOnClickListener(this::toggleStartSwitch);
    }

    /**
     * Each click flips the selected state and saves it under the same key that initCreateData reads.
     */
    private void toggleEndSwitch(View v) {
        boolean selected = !getBinding().ratioAdapter.isSelected();
        getBinding().ratioAdapter.setSelected(selected);
        SPUtils.put("add_video_end", selected);
    }

    /**
     * Opening switch, saved under the key initCreateData reads; submitCreate checks
     * textSamples.isSelected to decide whether to attach an opening clip.
     */
    private void toggleStartSwitch(View v) {
        boolean selected = !getBinding().textSamples.isSelected();
        getBinding().textSamples.setSelected(selected);
        SPUtils.put("add_video_start", selected);
    }

// 选择相册视频的事件函数
    private void onStartLocalAlbumClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Item click of the opening album list; only the -99 placeholder opens the start picker.
        LogUtil.d("initStartAlbumVideo");
        VideoMaterialBean item = startLocalAdapter.getItem(position);
        if (item.getId() == -99) {
            openPicker(1);
        }
    }



    private void openPicker(int type) {
        // Without MANAGE_EXTERNAL_STORAGE the user is sent to the permission flow with an
        // explanation and no picker opens, so the tap must be repeated after granting.
        if (!PermissionUtils.checkPermission(requireContext(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> strings = new ArrayList<>();
            strings.add("存储权限用于选择视频素材");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(requireActivity(), strings, permissions);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(requireActivity(), PickerActivity.class);
        intent.putExtra("select_mode", 102);
        // One item is requested, and the result handlers read only the first entry of the returned
        // list.
        intent.putExtra("max_select_count", 1);
        if (type == 1) {
            startPickLauncher.launch(intent);
        } else {
            endPickLauncher.launch(intent);
        }
    }

/**
 * 最终提交第一部 
 */
    public void submitCreate(String videoUrl) {//结尾画面;需要结尾画面，开头画面

        // Stops early until loadVfxTypes has built both adapters. For each enabled section the
        // selected tab index picks the source: 0 sends the remote material id, 1 the uploaded URL
        // of the picked album clip, and 2, for the ending only, the attention id plus the stored
        // user image as cover.
        showLoading("请稍后");
        if (regulateAdapter == null || specialEffectAdapter == null) {
            hideLoading();
            showToast("数据获取失败，请稍后重试");
            return;
        }
        boolean isEnd = getBinding().ratioAdapter.isSelected();
        boolean isStart = getBinding().textSamples.isSelected();

        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("sn", regulateAdapter.getSelectedSn());
        bodyParams.put("specialEffectCode", specialEffectAdapter.getSelectedItem().getCode());
        bodyParams.put("videoUrl", videoUrl);
        if (isEnd) {//结尾画面
            int currentIndex = tabAdapter.getSelectedIndex();
            if (currentIndex == 0) {
                bodyParams.put("endId", endRemoteAdapter.getSelectedItem().getId());
            } else if (currentIndex == 1) {
                // A count of one means only the placeholder is left, so no clip was picked.
                if (endLocalAdapter.getItemCount() <= 1) {
                    hideLoading();
                    showToast("请上传或关闭结尾视频");
                    return;
                }
                VideoMaterialBean videoMaterialBean = endLocalAdapter.getItem(0);

                // No URL yet: uploadLocalVideo stores the URL on this same bean and calls
                // submitCreate again, which then passes this branch. With both local clips pending
                // the order is end upload, start upload, then the request, three submitCreate
                // passes in all.
                if (StringUtil.isEmpty(videoMaterialBean.getVideoUrl())) {
                    uploadLocalVideo(videoMaterialBean, videoUrl);
                    return;
                }
                bodyParams.put("endUrl", videoMaterialBean.getVideoUrl());

            } else if (currentIndex == 2) {
                String userImage = (String) SPUtils.get("KEY_USER_IMAGE", "");
                if (StringUtil.isEmpty(userImage)) {
                    hideLoading();
                    showToast("请上传头像");
                    return;
                }
                bodyParams.put("cover", userImage);
                bodyParams.put("endId", attentionAdapter.getSelectedItem().getId());
            }

        }
        if (isStart) {
            //开头画面

            int currentIndex = startTabAdapter.getSelectedIndex();
            if (currentIndex == 0) {
                bodyParams.put("startId", startRemoteAdapter.getSelectedItem().getId());
            } else if (currentIndex == 1) {
                if (startLocalAdapter.getItemCount() <= 1) {
                    hideLoading();
                    showToast("请上传或关闭开头视频");
                    return;
                }

                VideoMaterialBean videoMaterialBean = startLocalAdapter.getItem(0);

                if (StringUtil.isEmpty(videoMaterialBean.getVideoUrl())) {
                    uploadLocalVideo(videoMaterialBean, videoUrl);
                    return;
                }
                bodyParams.put("startUrl", videoMaterialBean.getVideoUrl());
            }
        }

        // The reply wraps a second BaseNetBean: success needs code 200 at both levels; an inner
        // non-200 shows the inner message, and any other outcome shows a generic failure toast.
        HttpClient.post(requireActivity(), "1084", GsonUtils.beanToJson(bodyParams), new NetCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                BaseNetBean<BaseNetBean<?>> body = GsonUtils.buildGson().fromJson(data, new TypeToken<BaseNetBean<BaseNetBean<?>>>() {
                }.getType());
                if (body != null && body.getCode() == 200) {
                    if (body.getData() == null) {
                        showToast("创建失败");
                    } else if (body.getData().getCode() == 200) {
                        showTipDialog(null);
                    } else {
                        showToast(body.getData().getMessage());
                    }
                } else {
                    showToast("创建失败");
                }
            }

            @Override
            public void onFailed(String error) {
                hideLoading();
                showToast(error);
            }
        });
    }

    @Override
    protected void onInit() {
        initCreateData();
    }
/**
 * 最终提交第二部                    
 */
    public void uploadLocalVideo(VideoMaterialBean videoMaterialBean, String videoUrl) {
        // The clip's size is checked against AppConfig's maximum first; an oversized file stops
        // submission with a toast giving the limit in MB.
        LogUtil.d(Thread.currentThread().getName());
        long size = FileUtil.getFileSize(requireActivity(), videoMaterialBean.getLocalUrl());

        long value = AppConfig.getInstance().getMaxVideoSize();
        if (size > value) {
            hideLoading();
            showToast("文件不能超过" + com.dmcbig.mediapicker.utils.FileUtils.formatSizeMB(value) + "M");
            return;
        }
        UUID uuid = UUID.randomUUID();
        UploadManager.getInstance().upload(videoMaterialBean.getLocalUrl(), "video_second_creation", uuid.toString(), "mp4", null, new UploadCallback() {
            @Override
            public void onProgress(float realProgress) {
            }

            @Override
            public void onComplete(boolean success, String msg, String url) {

                // The callback can arrive after the page is gone, so it returns before touching
                // views; loading is hidden here and shown again by the next submitCreate pass.
                if (isPageDestroyed()) return;
                hideLoading();// 上传完成调用提交方法
                if (!success) {
                    showToast("上传失败，请重试");
                    return;
                }

                // The bean is the one submitCreate took from getItem(0), so the next pass finds
                // its URL and takes the endUrl or startUrl branch.
                videoMaterialBean.setVideoUrl(url);

                // 提交
                submitCreate(videoUrl);


            }
        });
    }
}
