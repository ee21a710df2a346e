/*
 * Builds a tools screen of five four-column grids (tweet, text, image, video and audio), each
 * filled from a DataManager list of TextBean items and drawn with one shared item layout.
 * onCreateView inflates and binds the views, then initMenus sets up every grid in turn. Each
 * grid's click listener reads the tapped item's numeric id and starts the matching activity, and
 * an id with no case opens nothing. Most ids open an activity directly, while six text-tool ids go
 * through startCreate, which looks up a SortInfo by a string key and launches Create2Activity with
 * that data as extras.
 */
package com.quanera.twe.aiui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.main.CheckWordsActivity;
import com.quanera.twe.aiui.activity.main.Create2Activity;
import com.quanera.twe.aiui.activity.main.OriginalActivity;
import com.quanera.twe.aiui.activity.tools.AICopyWritingActivity;
import com.quanera.twe.aiui.activity.tools.AIScriptActivity;
import com.quanera.twe.aiui.activity.tools.ArticleSegmentationActivity;
import com.quanera.twe.aiui.activity.tools.AudioFaceActivity;
import com.quanera.twe.aiui.activity.tools.AudioFormatActivity;
import com.quanera.twe.aiui.activity.tools.ChatTweetVBActivity;
import com.quanera.twe.aiui.activity.tools.GraphicPictureActivity;
import com.quanera.twe.aiui.activity.tools.MontageTweetActivity2;
import com.quanera.twe.aiui.activity.tools.NovelFilmActivity;
import com.quanera.twe.aiui.activity.tools.PictureGridCutActivity;
import com.quanera.twe.aiui.activity.tools.RemoveWatermarkFromLinkActivity;
import com.quanera.twe.aiui.activity.tools.ScrollingTweetsActivity;
import com.quanera.twe.aiui.activity.tools.VideoAudioExtractionActivity;
import com.quanera.twe.aiui.activity.tools.VideoBackdropAddActivity;
import com.quanera.twe.aiui.activity.tools.VideoCompressionActivity;
import com.quanera.twe.aiui.activity.tools.VideoCoverActivity;
import com.quanera.twe.aiui.activity.tools.VideoCutActivity;
import com.quanera.twe.aiui.activity.tools.VideoFormatActivity;
import com.quanera.twe.aiui.activity.tools.VideoPlaybackActivity;
import com.quanera.twe.aiui.activity.tools.VideoRemoveAudioActivity;
import com.quanera.twe.aiui.activity.tools.VideoRemoveSubtitlesActivity;
import com.quanera.twe.aiui.activity.tools.VideoStitchingActivity;
import com.quanera.twe.aiui.activity.tools.VideoTailorActivity;
import com.quanera.twe.aiui.activity.tools.VideoVariableSpeedActivity;
import com.quanera.twe.aiui.adapter.rv.ImageTextRVAdapter;
import com.quanera.twe.aiui.extract.ExtractCopyActivity;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.data.ExampleDataManager;
import com.quanera.twe.network.bean.SortInfo;
import com.quanera.twe.network.bean.TextBean;
import com.quanera.twe.utils.UmengUtil;

import java.io.Serializable;

import lib.util.common.TitleRecorder;

public class ToolsFragment2 extends BaseFragment {
    @BindView(R.id.title_view)
    View mTitleView;
    @BindView(R.id.text_tool_menu_rv)
    RecyclerView mTextToolMenuRv;
    @BindView(R.id.image_tool_menu_rv)
    RecyclerView mImageToolMenuRv;
    @BindView(R.id.video_tool_menu_rv)
    RecyclerView mVideoToolMenuRv;
    @BindView(R.id.audio_tool_menu_rv)
    RecyclerView mAudioToolMenuRv;
    @BindView(R.id.tweet_tool_menu_rv)
    RecyclerView mTweetToolMenuRv;
    /**
     * One adapter per grid; each listener reads items back through its own field rather than the
     * adapter argument, which works because the field is assigned before the listener is set.
     */
    private ImageTextRVAdapter tweetAdapter;
    private ImageTextRVAdapter textAdapter;
    private ImageTextRVAdapter audioAdapter;
    private ImageTextRVAdapter imageAdapter;
    private ImageTextRVAdapter videoAdapter;
    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the layout's own root layout params are not resolved against a parent;
        // the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_tools2, null);
        // Binding has to come before initMenus, because every init method dereferences the
        // RecyclerView fields that ButterKnife assigns here.
        ButterKnife.bind(this, view);
        RxBus.get().register(this);
        initMenus();

        return view;
    }

    /**
     * The title view goes to the base class's initTitleBar; each grid then follows the same
     * sequence of adapter, data list, click listener and four-column layout manager.
     */
    private void initMenus() {
        initTitleBar(mTitleView);
        initTweetMenu();
        initTextMenu();
        initImageMenu();
        initVideoMenu();
        initAudioMenu();
    }

    private void initTweetMenu() {
        tweetAdapter = new ImageTextRVAdapter(R.layout.item_home_hot_menu);
        tweetAdapter.setList(DataManager.getInstance().getPostTypes());
        tweetAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tapped item is looked up by adapter position and cast, so getPostTypes must
                // supply TextBean items or the cast throws.
                TextBean textBean = (TextBean) tweetAdapter.getItem(position);
                // Dispatch is on the bean's id, not its position, so reordering the data list
                // keeps each tile opening the same screen.
                switch (textBean.id){
                    case 1:
                        Intent intent2 = new Intent(getActivity(), NovelFilmActivity.class);
                        // NovelFilmActivity gets the int extra key=1; the tv_bqb header button in
                        // ToolsRvFragment sends the same value.
                        intent2.putExtra("key",1);
                        startActivity(intent2);
                        break;
                    case 2:
                        startActivity(new Intent(requireContext(), ChatTweetVBActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(requireContext(), ScrollingTweetsActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(requireContext(), GraphicPictureActivity.class));
                        break;
                }
            }
        });
        mTweetToolMenuRv.setAdapter(tweetAdapter);
        // Four columns per row: for example, seven items fill two rows, four and then three.
        mTweetToolMenuRv.setLayoutManager(new GridLayoutManager(requireContext(),4));
    }

    private void initTextMenu() {
        textAdapter = new ImageTextRVAdapter(R.layout.item_home_hot_menu);
        textAdapter.setList(DataManager.getInstance().getTextTools());
        textAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                TextBean textBean = (TextBean) textAdapter.getItem(position);

                // Ids 1, 2 and 4 to 13 are handled; id 3, or any other id, opens nothing.
                switch (textBean.id){
                    case 1:
                        AIScriptActivity.start(getActivity());
                        break;
                    case 2:
                        startActivity(new Intent(requireContext(), OriginalActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(requireContext(), CheckWordsActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(requireContext(), ExtractCopyActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(requireContext(), ArticleSegmentationActivity.class));
                        break;
                    case 7:
                        // Each string is a lookup key for ExampleDataManager.getSortInfo; every
                        // call in this class passes false for isShowPlate.
                        startCreate("58",false);
                        break;
                    case 8:
                        startCreate("59",false);
                        break;
                    case 9:
                        startCreate("66",false);
                        break;
                    case 10:
                        startCreate("74",false);
                        break;
                    case 11:
                        startCreate("260",false);
                        break;
                    case 12:
                        startCreate("127",false);
                        break;
                    case 13:
                        startActivity(new Intent(requireContext(), AICopyWritingActivity.class));
                        break;
                }
            }
        });
        mTextToolMenuRv.setAdapter(textAdapter);
        mTextToolMenuRv.setLayoutManager(new GridLayoutManager(requireContext(),4));
    }

    private void initAudioMenu() {
        audioAdapter = new ImageTextRVAdapter(R.layout.item_home_hot_menu);
        audioAdapter.setList(DataManager.getInstance().getAudioTools());
        audioAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                TextBean textBean = (TextBean) audioAdapter.getItem(position);
                // Only the audio and video listeners record the tapped title with TitleRecorder,
                // and they do it before the switch, so an unmatched id is still recorded.
                TitleRecorder.record(textBean.title);
                switch (textBean.id){
                    case 1:
                        startActivity(new Intent(requireContext(), VideoAudioExtractionActivity.class ));
                        break;
                    case 2:
                        startActivity(new Intent(requireContext(), AudioFormatActivity.class));
                        break;
                }
            }
        });
        mAudioToolMenuRv.setAdapter(audioAdapter);
        mAudioToolMenuRv.setLayoutManager(new GridLayoutManager(requireContext(),4));
    }

    private void initImageMenu() {
        imageAdapter = new ImageTextRVAdapter(R.layout.item_home_hot_menu);
        // The image grid's items come from getCoverTools.
        imageAdapter.setList(DataManager.getInstance().getCoverTools());
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                TextBean textBean = (TextBean) imageAdapter.getItem(position);

                switch (textBean.id){
                    case 1:
                        startActivity(new Intent(requireContext(), AudioFaceActivity.class ));
                        break;
                    case 2:
                        // The activity's own static start helper builds and fires the Intent from
                        // the host activity.
                        PictureGridCutActivity.start(getActivity());
                        break;
                }
            }
        });
        mImageToolMenuRv.setAdapter(imageAdapter);
        mImageToolMenuRv.setLayoutManager(new GridLayoutManager(requireContext(),4));
    }

    private void initVideoMenu() {
        videoAdapter = new ImageTextRVAdapter(R.layout.item_home_hot_menu);
        videoAdapter.setList(DataManager.getInstance().getVideoTools());
        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                TextBean textBean = (TextBean) videoAdapter.getItem(position);
                TitleRecorder.record(textBean.title);
                // Ids 1 to 13 each map to one video screen; any other id opens nothing.
                switch (textBean.id){
                    case 1:
                        startActivity(new Intent(requireContext(), VideoCutActivity.class ));
                        break;
                    case 2:
                        startActivity(new Intent(requireContext(), VideoStitchingActivity.class ));
                        break;
                    case 3:
                        startActivity(new Intent(requireContext(), VideoVariableSpeedActivity.class ));
                        break;
                    case 4:
                        startActivity(new Intent(requireContext(), VideoCoverActivity.class ));
                        break;
                    case 5:
                        startActivity(new Intent(requireContext(), VideoFormatActivity.class ));
                        break;
                    case 6:
                        startActivity(new Intent(requireContext(), VideoRemoveAudioActivity.class ));
                        break;
                    case 7:
                        startActivity(new Intent(requireContext(), VideoTailorActivity.class ));
                        break;
                    case 8:
                        startActivity(new Intent(requireContext(), RemoveWatermarkFromLinkActivity.class ));
                        break;
                    case 9:
                        startActivity(new Intent(requireContext(), VideoRemoveSubtitlesActivity.class ));
                        break;
                    case 10:
                        startActivity(new Intent(requireContext(), MontageTweetActivity2.class ));
                        break;
                    case 11:
                        startActivity(new Intent(requireContext(), VideoBackdropAddActivity.class ));
                        break;
                    case 12:
                        startActivity(new Intent(requireContext(), VideoPlaybackActivity.class ));
                        break;
                    case 13:
                        startActivity(new Intent(requireContext(), VideoCompressionActivity.class ));
                        break;
                }
            }
        });
        mVideoToolMenuRv.setAdapter(videoAdapter);
        mVideoToolMenuRv.setLayoutManager(new GridLayoutManager(requireContext(),4));
    }

    /**
     * Launches Create2Activity for the SortInfo stored under id, copying its title, promptId and
     * creaters list as extras along with the isShowPlate flag.
     */
    private void startCreate(String id, boolean isShowPlate) {
        SortInfo sortInfo = ExampleDataManager.getInstance().getSortInfo(id);
        Intent intent = new Intent();
        intent.setClass(getActivity(), Create2Activity.class);
        intent.putExtra("title", sortInfo.title);
        intent.putExtra("promptId", sortInfo.promptId);
        intent.putExtra("isShowPlate", isShowPlate);
        // The casts pick putExtra(String, Serializable); they throw at runtime unless the stored
        // objects really implement Serializable.
        intent.putExtra("creaters", (Serializable) sortInfo.creaters);
        // examples is added only when present, so for sorts without examples the extra is absent
        // rather than stored as null.
        if (sortInfo.example != null) {
            intent.putExtra("examples", (Serializable) sortInfo.example);
        }
        // An enter event is reported with the fixed page label and the tool title before the
        // screen starts.
        UmengUtil.enterEvent("工具页", sortInfo.title);
        startActivity(intent);
    }
}
