/*
 * Adapts a list of GHGpPayItem to list rows, each showing the item's name and price with a buy
 * button that passes the row position to the GooglePayBuyCallBack.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gh.platform.action.GHGooglePayAction;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.pay.gp.GooglePayBuyCallBack;
import com.gh.utils.ResLoader;

import java.util.List;

/**
 * Google Play 道具列表：名称、价格与购买按钮
 */
public class GHGooglePlayAdapter extends BaseAdapter {

	private Context context;
	private List<GHGpPayItem> items;
	private GooglePayBuyCallBack callBack;

	public GHGooglePlayAdapter(Context context, List<GHGpPayItem> items, GHGooglePayAction action, GooglePayBuyCallBack callBack) {
		this.context = context;
		this.items = items;
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		// items must be non-null, because the count is read straight from it.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row is inflated only when there is no view to reuse, and its
		// holder is kept in the view's tag.
		if (view == null) {
			view = View.inflate(context, ResLoader.getId(context, "layout", "gh_gp_list_item"), null);
			holder = new ViewHolder(view, context);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		GHGpPayItem item = items.get(pos);
		holder.gh_gp_item_name.setText(item.getName());
		holder.gh_gp_item_price.setText(item.getPrice());
		// The listener is set again on every bind, so a recycled row reports its current position,
		// not the one it was built for.
		holder.gh_gp_item_buy.setOnClickListener(v -> callBack.buy(pos));
		return view;
	}

	public void setItems(List<GHGpPayItem> items) {
		// This only swaps the list; the caller must call notifyDataSetChanged for the rows to
		// redraw.
		this.items = items;
	}

	class ViewHolder extends GHViewHolder {
		private TextView gh_gp_item_name, gh_gp_item_price;
		private Button gh_gp_item_buy;

		public ViewHolder(View root, Context context) {
			super(root, context);
		}
	}
}
