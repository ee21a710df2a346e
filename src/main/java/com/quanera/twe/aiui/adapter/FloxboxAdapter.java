/*
 * Shows an array of titles as text rows in a RecyclerView, colouring the row at the selected
 * position with the theme colour and every other row with the title colour. A tap on a row's text
 * reports that row's position to the registered listener. Titles, selection and listener come in
 * through setters. The setters do not notify the adapter, so callers refresh it themselves after
 * changing them.
 */
package com.quanera.twe.aiui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quanera.twe.R;
import com.quanera.twe.common.listener.FloxboxItemListener;

public class FloxboxAdapter extends RecyclerView.Adapter<FloxboxAdapter.FloxboxViewHolder> {

	Context context;

	int[] itemWidths;
	String[] titles;
	FloxboxItemListener itemClickListener;
	/**
	 * Starts at 0, so the first title shows as selected until setSelectedPosition is called.
	 */
	int selectedPosition = 0;

	public FloxboxAdapter(Context context) {
		this.context = context;
	}

	@Override
	public FloxboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_floxbox, parent, false);
		return new FloxboxViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull FloxboxViewHolder holder, int position) {

		// Binding only happens while titles is non-null, because getItemCount reports 0 rows for a
		// null array.
		holder.nameView.setText(titles[position]);
		if (selectedPosition == position) {
			holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
		} else {
			holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.title_color));
		}

		holder.nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener must be set before the first tap; it receives the position this row
				// was bound with.
				itemClickListener.onItemsClick(position);
			}
		});

	}

	@Override
	public int getItemCount() {
		return titles == null ? 0 : titles.length;
	}

	public void setItemClickListener(FloxboxItemListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Only the colour applied at the next bind changes; rows already on screen keep theirs until
	 * rebound.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void setItemWidths(int[] widths) {
		itemWidths = widths;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	class FloxboxViewHolder extends RecyclerView.ViewHolder {
		private final TextView nameView;

		public FloxboxViewHolder(View itemView) {
			super(itemView);
			nameView = itemView.findViewById(R.id.m_name_tv);
		}
	}
}
