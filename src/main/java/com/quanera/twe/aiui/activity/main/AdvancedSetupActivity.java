/*
 * Shows a settings screen with five horizontal lists (article type, subtype, reader, style,
 * modification range), fills them from the launching Intent's extras, and returns the choices as
 * an activity result. initView reads the extras, builds each adapter and wires its clicks.
 * Clicking an article type refills the subtype list with that type's entries. Reader and style
 * entries are packed two per row, with a separate click target for each half. On confirm,
 * onViewClicked puts the subtype, reader and style selections into a string list, adds the range
 * index, and finishes with RESULT_OK.
 */
package com.quanera.twe.aiui.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.BaseActivity;
import com.quanera.twe.aiui.adapter.rv.ArticleTypeAdapter;
import com.quanera.twe.aiui.adapter.rv.ItemClickListeners;
import com.quanera.twe.aiui.adapter.rv.ModificationRangeAdapter;
import com.quanera.twe.aiui.adapter.rv.StringChoiceAdapter;
import com.quanera.twe.aiui.adapter.rv.TextChoiceAdapter;
import com.quanera.twe.network.bean.ArticleTypeBean;
import com.quanera.twe.network.bean.TextBean;

import java.util.ArrayList;
import java.util.List;

public class AdvancedSetupActivity extends BaseActivity {

    @BindView(R.id.article_type_rv)
    RecyclerView mArticleTypeRv;
    @BindView(R.id.article_type_rv2)
    RecyclerView mArticleTypeRv2;
    @BindView(R.id.reader_rv)
    RecyclerView mReaderRv;
    @BindView(R.id.style_rv)
    RecyclerView mStyleRv;
    @BindView(R.id.modification_range_rv)
    RecyclerView mModificationRangeRv;

    /**
     * Assigned from the Intent in initView, so it must be set before buildReaderTexts or
     * buildStyleTexts reads it.
     */
    private ArrayList<String> readerList = null;

    private ArrayList<String> styleList = null;

    /**
     * Seeded with the first article type's subtypes as the subtype adapter's initial data.
     */
    private ArrayList<String> subtypeList = new ArrayList<>();

    private ArrayList<ArticleTypeBean> articleTypes = null;

    StringChoiceAdapter subtypeAdapter;
    ArticleTypeAdapter articleTypeAdapter;
    TextChoiceAdapter readerAdapter;
    TextChoiceAdapter styleAdapter;
    ModificationRangeAdapter rangeAdapter;

    /**
     * Filled by the build methods below, where each element carries up to two entries and the
     * second sits in its mTextBean.
     */
    private List<TextBean> readerTexts = new ArrayList<>();
    private List<TextBean> styleTexts = new ArrayList<>();

    // Pairs consecutive entries: even ones start a new item, odd ones are attached to the previous item.
    private List<TextBean> buildStyleTexts() {
        // With five entries a..e this yields three rows: a with b attached, c with d attached, and
        // e alone. An odd count leaves the last row without a partner.
        for (int i = 0; i < styleList.size(); i++) {
            // The flag is true only for the entry at index 0, because the list is still empty only
            // before the first add.
            TextBean textBean = new TextBean(styleList.get(i), i, styleTexts.isEmpty());
            if (i % 2 == 0) {
                styleTexts.add(textBean);
            } else {
                // Each odd index attaches to the row added at the preceding even index, so the
                // list never grows here.
                styleTexts.get(styleTexts.size() - 1).mTextBean = textBean;
            }
        }
        // Returns the field itself, which each call appends to rather than rebuilding.
        return styleTexts;
    }

    // Pairs consecutive entries: even ones start a new item, odd ones are attached to the previous item.
    private List<TextBean> buildReaderTexts() {
        for (int i = 0; i < readerList.size(); i++) {
            TextBean textBean = new TextBean(readerList.get(i), i, readerTexts.isEmpty());
            if (i % 2 == 0) {
                readerTexts.add(textBean);
            } else {
                readerTexts.get(readerTexts.size() - 1).mTextBean = textBean;
            }
        }
        return readerTexts;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advanced_setup;
    }

    /**
     * Bound to the row's ll2 child, so the click picks the second entry of the row at this
     * position.
     */
    private void onReaderSecondClick(RecyclerView parent, View view, int position) {
        readerAdapter.selectItem(position, 2);
    }

    /**
     * Bound to the row's ll child, so the click picks the first entry of the row at this position.
     */
    private void onReaderFirstClick(RecyclerView parent, View view, int position) {
        readerAdapter.selectItem(position, 1);
    }

    /**
     * The three ranges take indices 0 to 2, which are the values that key_index selects and
     * returns. Each range has two mipmap icons.
     */
    private List<TextBean> buildModificationRanges() {
        List<TextBean> list = new ArrayList<>();
        list.add(new TextBean(0, "润色", R.mipmap.ic_extra_un_1, R.mipmap.ic_extra_1));
        list.add(new TextBean(1, "改写", R.mipmap.ic_extra_un_2, R.mipmap.ic_extra_2));
        list.add(new TextBean(2, "创意", R.mipmap.ic_extra_un_3, R.mipmap.ic_extra_3));
        return list;
    }

    private void onStyleSecondClick(RecyclerView parent, View view, int position) {
        styleAdapter.selectItem(position, 2);
    }

    private void onStyleFirstClick(RecyclerView parent, View view, int position) {
        styleAdapter.selectItem(position, 1);
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        setTitleText("高级设置");
        Intent intent = getIntent();
        // These keys must match the ones the launching screen uses, including the mixed-case key
        // spelled exactly as here.
        styleList = intent.getStringArrayListExtra("styLe");
        readerList = intent.getStringArrayListExtra("reader");
        articleTypes = intent.getParcelableArrayListExtra("articleType");
        // When the extra is missing, the default 1 selects the middle of the three ranges.
        int index = intent.getIntExtra("key_index", 1);

        articleTypeAdapter = new ArticleTypeAdapter(this);
        articleTypeAdapter.setData(articleTypes);
        articleTypeAdapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                articleTypeAdapter.setCheckedPosition(position);
                // Replaces the subtype list with the clicked type's list and passes 0 to the
                // adapter. The listener calls subtypeAdapter, which is created further down, but
                // it only fires on clicks after initView has finished.
                subtypeAdapter.replaceData(articleTypeAdapter.getData().get(position).getList(), 0);
            }
        });
        mArticleTypeRv.setAdapter(articleTypeAdapter);
        mArticleTypeRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Needs at least one article type, because index 0 is read unguarded.
        subtypeList.addAll(articleTypes.get(0).getList());
        subtypeAdapter = new StringChoiceAdapter(this);
        subtypeAdapter.setData(subtypeList);
        // Preselects the second subtype only when there are more than two. Otherwise nothing is
        // preselected here.
        if (subtypeAdapter.getData() != null && subtypeAdapter.getData().size() > 2) {
            subtypeAdapter.setSelectedPosition(1);
        }
        subtypeAdapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                subtypeAdapter.setSelectedPosition(position);
            }
        });
        mArticleTypeRv2.setAdapter(subtypeAdapter);
        mArticleTypeRv2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        readerAdapter = new TextChoiceAdapter(this);
        readerAdapter.setData(buildReaderTexts());
        readerAdapter.setOnChildClickListener(R.id.ll, (parent, view, position) -> onReaderFirstClick(parent, view, position));
        readerAdapter.setOnChildClickListener(R.id.ll2, (parent, view, position) -> onReaderSecondClick(parent, view, position));
        // The reader list starts with row 1 selected, while the style list below gets no initial
        // selection.
        readerAdapter.setSelectedPosition(1);
        mReaderRv.setAdapter(readerAdapter);
        mReaderRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        styleAdapter = new TextChoiceAdapter(this);
        styleAdapter.setData(buildStyleTexts());
        styleAdapter.setOnChildClickListener(R.id.ll, (parent, view, position) -> onStyleFirstClick(parent, view, position));
        styleAdapter.setOnChildClickListener(R.id.ll2, (parent, view, position) -> onStyleSecondClick(parent, view, position));
        mStyleRv.setAdapter(styleAdapter);
        mStyleRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        rangeAdapter = new ModificationRangeAdapter(this);
        rangeAdapter.setData(buildModificationRanges());
        rangeAdapter.setSelectedIndex(index);
        rangeAdapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                rangeAdapter.setSelectedIndex(position);
            }
        });
        mModificationRangeRv.setAdapter(rangeAdapter);
        mModificationRangeRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @OnClick({R.id.m_back_iv, R.id.cancel_tv, R.id.ok_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.ok_tv:
                // The caller must read this list by position: index 0 is the subtype, 1 the reader
                // and 2 the style.
                ArrayList<String> list = new ArrayList<>();
                list.add(subtypeAdapter.getSelectedText());
                list.add(readerAdapter.getSelectedValue());
                list.add(styleAdapter.getSelectedValue());
                Intent intent = new Intent();
                intent.putStringArrayListExtra("key", list);
                // The range index travels under the same key it came in on, so reopening the
                // screen with this result restores the selection.
                intent.putExtra("key_index", rangeAdapter.getSelectedIndex());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
