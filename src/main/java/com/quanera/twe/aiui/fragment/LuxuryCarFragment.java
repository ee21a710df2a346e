/*
 * Lists the cars of one category in a two-column grid. newInstance puts the category's type code
 * into the arguments, and every view creation requests the catalogue entry for that type. A
 * successful reply with code 200 replaces the adapter's list. Both the success and the failure
 * paths then call showEmpty, which decides the empty text from what the adapter holds. The adapter
 * is a field created with the fragment, so it outlives the views built in onCreateView.
 */
package com.quanera.twe.aiui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.quanera.twe.R;
import com.quanera.twe.http.HttpClient;
import com.quanera.twe.http.callback.NetCallback;
import com.quanera.twe.network.bean.BaseNetBean;
import com.quanera.twe.network.bean.DBMaterialBean;
import com.quanera.twe.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the luxury-car list: the cars of one category (its typeCode), as a grid of cover
 * pictures with their names, read from the server's material catalogue under that type. A
 * category with no cars, or a failed request, shows the empty text.
 */
public class LuxuryCarFragment extends BaseFragment {

    private static final String ARG_TYPE_CODE = "typeCode";

    private RecyclerView recyclerView;
    private TextView emptyTv;
    /**
     * Built once per fragment, so items from an earlier load remain when the view is created
     * again.
     */
    private final CarAdapter adapter = new CarAdapter();

    public static LuxuryCarFragment newInstance(String typeCode) {
        LuxuryCarFragment fragment = new LuxuryCarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE_CODE, typeCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luxury_car, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyTv = view.findViewById(R.id.empty_tv);
        // Two columns, so five cars fill three rows with the last one alone.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        // Runs on every onCreateView, so returning to the page asks the server again.
        loadCars();
        return view;
    }

    private void loadCars() {
        Map<String, Object> map = new HashMap<>();
        // A fragment without arguments sends null as the type.
        map.put("type", getArguments() == null ? null : getArguments().getString(ARG_TYPE_CODE));
        HttpClient.request(requireContext(), "materials", GsonUtils.beanToJson(map), new NetCallback() {
            @Override
            public void onSuccess(String response) {
                BaseNetBean<List<DBMaterialBean>> data = GsonUtils.buildGson()
                        .fromJson(response, new TypeToken<BaseNetBean<List<DBMaterialBean>>>() {
                        }.getType());
                // Only code 200 with non-null data replaces the list; any other reply leaves the
                // current items in place.
                if (data.getCode() == 200 && data.getData() != null) {
                    adapter.setList(data.getData());
                }
                // Runs whatever the code was, so a non-200 reply with an empty adapter shows the
                // empty text and one with earlier items hides it.
                showEmpty();
            }

            @Override
            public void onFailed(String message) {
                showEmpty();
            }
        });
    }

    private void showEmpty() {
        // Guards against a reply arriving before the view has set emptyTv.
        if (emptyTv != null) {
            emptyTv.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** One car: cover picture and name. */
    private static final class CarAdapter extends BaseQuickAdapter<DBMaterialBean, BaseViewHolder> {
        CarAdapter() {
            super(R.layout.item_luxury_car);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, DBMaterialBean item) {
            ImageView cover = holder.getView(R.id.cover_iv);
            // Glide is tied to the cover view, so the load follows that view's lifecycle.
            Glide.with(cover).load(item.getCorverurl()).into(cover);
            holder.setText(R.id.name_tv, item.getTitle());
        }
    }
}
