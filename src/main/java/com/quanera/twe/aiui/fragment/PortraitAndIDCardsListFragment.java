/*
 * Shows one category of cards as a two-column grid, using the list and page type passed in through
 * newInstance. initData picks the portrait or ID-card item layout by type, and the click handler
 * it attaches starts AiPortraitCreateActivity with the tapped item and the same type.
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
import com.hwangjr.rxbus.RxBus;
import com.quanera.twe.R;
import com.quanera.twe.aiui.activity.AIDrawResultActivity;
import com.quanera.twe.aiui.activity.tools.AiPortraitCreateActivity;
import com.quanera.twe.aiui.adapter.rv.PortraitAndIdCardRVAdapter;
import com.quanera.twe.network.bean.PortraitAndIDCardsBean;

import java.io.Serializable;
import java.util.List;

public class PortraitAndIDCardsListFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Held as a field so that the click handlers can read the tapped item by position.
     */
    private PortraitAndIdCardRVAdapter adapter;

    /**
     * Read from argument "key2" and sent back out as extra "key2", so the next screen sees the
     * same type.
     */
    int type;
    /**
     * The list is read with an unchecked cast from the Serializable argument. With no arguments or
     * a null list nothing is set up, and a type other than the two constants leaves the
     * RecyclerView without an adapter.
     */
    private void initData() {
        if(getArguments() != null) {
            List<PortraitAndIDCardsBean> lists = (List<PortraitAndIDCardsBean>) getArguments().getSerializable("key");
            type = getArguments().getInt("key2");

            if (lists != null){
                if(type == AIDrawResultActivity.TYPE_FIRST){
                    setupPortraitGrid(lists);
                } else if(type == AIDrawResultActivity.TYPE_SECOND){
                    setupIdCardGrid(lists);
                }

            }
        }
    }

    /**
     * Uses the portrait item layout. The adapter also receives the type, and the tapped item is
     * read back through the adapter field.
     */
    private void setupPortraitGrid(List<PortraitAndIDCardsBean> lists) {
        adapter = new PortraitAndIdCardRVAdapter(R.layout.item_ai_portrait_case, type);
        adapter.setList(lists);
        adapter.setOnItemClickListener((helper, view12, position) -> {
            onPortraitItemClick(helper, view12, position);

        });
        recyclerView.setAdapter(adapter);
        // Two equal columns, so four items fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
    }

    /**
     * Looks up the item at the tapped position and sends it as extra "key" and the type as "key2",
     * the same keys newInstance uses for arguments.
     */
    private void onIdCardItemClick(BaseQuickAdapter helper, View view12, int position) {

        PortraitAndIDCardsBean bean = adapter.getItem(position);
        Intent intent = new Intent();
        intent.setClass(requireContext(), AiPortraitCreateActivity.class);
        intent.putExtra("key",bean);
        intent.putExtra("key2",type);
        startActivity(intent);
    }

    /**
     * The same as setupPortraitGrid except for the ID-card item layout.
     */
    private void setupIdCardGrid(List<PortraitAndIDCardsBean> list) {
        adapter = new PortraitAndIdCardRVAdapter(R.layout.item_id_card_case, type);
        adapter.setList(list);
        adapter.setOnItemClickListener((helper, view1, position) -> {
            onIdCardItemClick(helper, view1, position);

        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));

    }

    /**
     * Builds the same intent as onIdCardItemClick; the two flows differ only in the type value
     * sent as "key2".
     */
    private void onPortraitItemClick(BaseQuickAdapter helper, View view12, int position){
        PortraitAndIDCardsBean bean = adapter.getItem(position);
        Intent intent = new Intent();
        intent.setClass(requireContext(), AiPortraitCreateActivity.class);
        intent.putExtra("key",bean);
        intent.putExtra("key2",type);
        startActivity(intent);

    }



    /**
     * The list is stored as a Serializable argument; the cast throws ClassCastException if the
     * List implementation passed in is not Serializable, which ArrayList is.
     */
    public static PortraitAndIDCardsListFragment newInstance(List<PortraitAndIDCardsBean> lists, int pageType){
        Bundle bundle = new Bundle();
        bundle.putSerializable("key",(Serializable)lists);
        bundle.putInt("key2",pageType);
        PortraitAndIDCardsListFragment portraitAndIDCardsFragment = new PortraitAndIDCardsListFragment();
        portraitAndIDCardsFragment.setArguments(bundle);
        return portraitAndIDCardsFragment;
    }


    /**
     * The RecyclerView must be bound before initData, because the grid setup calls setAdapter on
     * it.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_rv, null, false);
        ButterKnife.bind(this, view);
        RxBus.get().register(this);
        initData();
        return view;
    }


}
