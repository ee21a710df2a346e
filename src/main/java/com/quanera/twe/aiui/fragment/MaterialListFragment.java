/*
 * Shows the stored materials of the type given in the arguments as a three-column grid and lets
 * the user mark one. The list is read directly from DataManager when the view is created, with no
 * network request. A tap only moves the adapter's selection. onViewClicked reads that selection
 * and returns it to the activity's caller. ButterKnife fills mRecyclerView in onCreateView and
 * releases it in onDestroyView.
 */
package com.quanera.twe.aiui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.R;
import com.quanera.twe.aiui.adapter.rv.MontageTweetMaterialAdapter;
import com.quanera.twe.data.DataManager;
import com.quanera.twe.network.bean.DBMaterialBean;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Grid of video materials of one type (all types when the type is null). "Apply" hands the
 * selected material back to the hosting activity's caller under "key" and closes the activity.
 */
public class MaterialListFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind; null before onCreateView.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private MontageTweetMaterialAdapter adapter;
    /**
     * Kept from bind so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;

    public static MaterialListFragment newInstance(String type) {
        MaterialListFragment fragment = new MaterialListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new MontageTweetMaterialAdapter();
        // A missing argument bundle passes null as the type.
        adapter.setList(DataManager.getInstance().getMaterialsByType(getArguments() == null ? null : getArguments().getString("type")));
        // A tap only marks the item; nothing is returned until onViewClicked.
        adapter.setOnItemClickListener((a, v, position) -> adapter.setSelectedPosition(position));
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setAdapter(adapter);
        return view;
    }

    public void onViewClicked(View view) {
        DBMaterialBean material = adapter.getSelectedItem();
        // With nothing marked the user gets a toast and the activity stays open.
        if (material == null) {
            showToast("请选择素材");
            return;
        }
        Activity activity = requireActivity();
        Intent intent = new Intent();
        intent.putExtra("key", material);
        // The result is set before finish so that the caller receives RESULT_OK and the material.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
