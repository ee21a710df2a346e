/*
 * Shows the new-year topic screen and turns each of its seven buttons into a launch of another
 * screen, each followed by an analytics event tagged "新年专题" plus the entry's title. Three buttons
 * share startVideoGeneration, which passes a title and a fixed prompt id to
 * YearEndVideoGenerationActivity only once Utils.userTools calls onGranted back. The poster and
 * wallpaper buttons open AIDrawSoleActivity with sample lists parsed from inline JSON. The avatar
 * and script buttons open their screens directly. No button responds until initView has run
 * bindClickListeners.
 */
package com.quanera.twe.aiui.activity.year;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.quanera.twe.tool.callback.ToolUseCallback;
import com.quanera.twe.viewbinding.ActivityYearEndTopicBinding;
import com.quanera.twe.aiui.activity.AIDrawSoleActivity;
import com.quanera.twe.aiui.activity.BaseVBActivity;
import com.quanera.twe.network.bean.AICopyWritingStyleScaleExample;
import com.quanera.twe.utils.GsonUtils;
import com.quanera.twe.utils.UmengUtil;
import com.quanera.twe.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新年专题活动，展示新年相关功能入口
 */
public class YearEndTopicActivity extends BaseVBActivity<ActivityYearEndTopicBinding> {

    @Override
    protected void initView() {
        applyImmersionBarForView(getBinding().titleBar.getRoot());
        getBinding().titleBar.titleText.setText("新年专题");
        // Listeners are attached after the title bar is set up; before this call, taps on any of
        // the seven buttons do nothing.
        bindClickListeners();
    }

    private void bindClickListeners() {
        getBinding().newYearBlessingButton.setOnClickListener(this::onNewYearBlessingClick);
        getBinding().yearReviewButton.setOnClickListener(this::onYearReviewClick);
        getBinding().yearSummaryButton.setOnClickListener(this::onYearSummaryClick);
        getBinding().creativeAvatarButton.setOnClickListener(this::onCreativeAvatarClick);
        getBinding().blessingPosterButton.setOnClickListener(this::onBlessingPosterClick);
        getBinding().videoScriptButton.setOnClickListener(this::onVideoScriptClick);
        getBinding().wallpaperButton.setOnClickListener(this::onWallpaperClick);
    }

    /**
     * The three video entries differ only in the title and prompt id they pass to
     * startVideoGeneration, and the title doubles as the analytics label.
     */
    private void onNewYearBlessingClick(View view) {
        final String title = "新年祝福";
        final String id = "11393";
        startVideoGeneration(title, id);
    }

    /**
     * 统一处理视频生成跳转逻辑
     *
     * @param title 标题参数
     * @param id    ID参数
     */
    private void startVideoGeneration(final String title, final String id) {
        // Nothing inside runs unless Utils.userTools invokes onGranted, so a refused grant neither
        // launches the screen nor logs the event.
        Utils.userTools(this, new ToolUseCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(YearEndTopicActivity.this, YearEndVideoGenerationActivity.class);
                // The title goes under "key" and the id under "key2", both as strings; for
                // example, the blessing button sends "新年祝福" and "11393".
                intent.putExtra("key", title);
                intent.putExtra("key2", id);
                startActivity(intent);

                // This is logged only after startActivity, inside the grant callback, so each
                // recorded event matches a launch.
                UmengUtil.exportEvent("新年专题", title);
            }
        });
    }

    private void onYearReviewClick(View view) {
        final String title = "年度回顾";
        final String id = "11394";
        startVideoGeneration(title, id);
    }

    private void onYearSummaryClick(View view) {
        final String title = "新年总结";
        final String id = "11395";
        startVideoGeneration(title, id);
    }

    private void onBlessingPosterClick(View view) {
        Intent intent = new Intent(this, AIDrawSoleActivity.class);
        intent.putExtra("KEY_TITLE", "祝福海报");
        // "key" carries an int (2) here, unlike the string "key" that startVideoGeneration sends
        // to its own target.
        intent.putExtra("key", 2);
        // Three name/desc sample prompts are parsed into TextSamplesBean objects, which the
        // drawing screen receives as ready-made examples.
        List<AICopyWritingStyleScaleExample.TextSamplesBean> textSamplesList = GsonUtils.jsonToList("[{\"desc\":\"立体3D风格，超可爱的风格，盲盒，春节气氛，小女孩举着饼干质感的的文字“新春快乐”\",\"name\":\"新春快乐\"},{\"desc\":\"一幅以北京故宫为背景的大雪节气海报。画面展现了故宫在冬季的壮丽景象，金色的屋檐上覆盖着厚厚的白雪，天空飘着片片雪花，体现出冬季的宁静与恢宏。背景以冷蓝色和白色为主，突出冬天的清冷氛围。画面顶部用中国传统书法风格写着“元旦快乐”两个字，字的正下方标注日期“2025/1/1”，字体古朴而典雅，采用简洁清晰的字体。与整体设计和谐统一。除此之外不要再出现其他任何字符。\",\"name\":\"元旦快乐\"},{\"desc\":\"创建一个3D卡通风格的传统财神爷形象，面带微笑，穿着传统红色绣金纹样的长袍。财神爷手持金元宝碗，碗内装满闪亮的金元宝。头戴华丽的官帽，帽子上有'财'字装饰和红色装饰球。背景为喜庆的大红色，点缀金色光斑和光晕效果，写着“恭喜发财”。整体画面要突出喜庆、富贵、吉祥的节日氛围。画面上方可以添加金色毛笔字'财神护体'。要求画面细节精致，色彩鲜艳明亮，特别是红色和金色的对比要突出。\",\"name\":\"恭喜发财\"}]", AICopyWritingStyleScaleExample.TextSamplesBean.class);
        // The cast needs the parsed list to be an ArrayList; otherwise a ClassCastException is
        // thrown when this button is tapped.
        intent.putParcelableArrayListExtra("key3", (ArrayList<? extends Parcelable>) textSamplesList);
        startActivity(intent);
        UmengUtil.exportEvent("新年专题", "祝福海报");
    }

    private void onCreativeAvatarClick(View view) {
        Intent intent = new Intent(this, CreativeAvatarActivity.class);
        startActivity(intent);
        UmengUtil.exportEvent("新年专题", "创意头像");
    }

    private void onVideoScriptClick(View view) {
        Intent intent = new Intent(this, YearEndVideoScriptActivity.class);
        startActivity(intent);
        UmengUtil.exportEvent("新年专题", "视频脚本");
    }

    private void onWallpaperClick(View view) {
        Intent intent = new Intent(this, AIDrawSoleActivity.class);
        intent.putExtra("KEY_TITLE", "新年壁纸");
        intent.putExtra("key", 2);
        // The samples use the same name/desc format as the poster entry: three named prompts,
        // parsed into TextSamplesBean below.
        String jsonStr = "[" +
                "{\"desc\":\"金色福字, 红色灯笼群, 飘扬的红绸, 绽放的梅花, 祥云缭绕, 盘旋的金龙, 喜庆烟花, 古典宫灯, 满月当空\",\"name\":\"金福迎春\"}," +
                "{\"desc\":\"艺术海报设计，剪纸画，剪贴画，一条Q版的小蛇，IP设计，特写高清；海报画面左侧写草书字体”蛇年大吉“，海报画面右下角竖着用很小的字体写”迎新春 启新篇“，最下方写”2025“；版式高级，精准构图，大气，高级，特别，红白配色，留白艺术，对比，文字清晰，极简主义，充满创意的版式，中式审美，极致构图。\",\"name\":\"蛇年大吉\"}," +
                "{\"desc\":\"水墨梅花枝头, 飞鸟掠过, 远山朦胧, 松针摇曳, 中国结装饰, 山水意境, 题字祝福\",\"name\":\"水墨新春\"}" +
                "]";
        List<AICopyWritingStyleScaleExample.TextSamplesBean> list = GsonUtils.jsonToList(jsonStr, AICopyWritingStyleScaleExample.TextSamplesBean.class);
        // There are two resolution choices, portrait 576×1024 for phones and landscape 1024×576
        // for computers, both starting unselected. The pixel sizes are JSON strings, not numbers,
        // and url holds a resource-style name.
        String jsonStr2 = "[" +
                "{" +
                "\"id\":\"8\"," +
                "\"pixelH\":\"1024\"," +
                "\"pixelW\":\"576\"," +
                "\"resolution\":\"手机壁纸\"," +
                "\"selected\":false," +
                "\"url\":\"ic_mobile_phone_wallpaper\"" +
                "}," +
                "{" +
                "\"id\":\"2\"," +
                "\"pixelH\":\"576\"," +
                "\"pixelW\":\"1024\"," +
                "\"resolution\":\"电脑壁纸\"," +
                "\"selected\":false," +
                "\"url\":\"ic_computer_wallpaper\"" +
                "}" +
                "]";
        ArrayList<AICopyWritingStyleScaleExample.ResolutionsBean> list2 = (ArrayList<AICopyWritingStyleScaleExample.ResolutionsBean>) GsonUtils.jsonToList(jsonStr2, AICopyWritingStyleScaleExample.ResolutionsBean.class);
        // The samples go under "key3", as with the poster entry, and the resolution list goes
        // under "key4", which the poster entry does not send.
        intent.putParcelableArrayListExtra("key3", (ArrayList<? extends Parcelable>) list);
        intent.putParcelableArrayListExtra("key4", (ArrayList<? extends Parcelable>) list2);
        startActivity(intent);
        UmengUtil.exportEvent("新年专题", "新年壁纸");
    }

}
