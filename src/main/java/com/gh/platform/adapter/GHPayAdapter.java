/*
 * Binds payment-type rows for a list view from one inner list of a list of lists. The constructor
 * shows the first inner list, and setItems swaps in another without notifying the view. getView
 * reuses rows through a ViewHolder stored as the view tag and sets the name. It then picks the
 * icon by type: 0 shows the built-in Google Play drawable, 1 loads the item's picture URL, and 2
 * shows the "more" drawable. The constructor needs allList to hold at least one list.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.platform.dto.GHPayItem;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

public class GHPayAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw inner lists; index never changes from 0 here, so only the first list is read.
     */
    private List<List> allList;
    private List<GHPayItem> items;
    private int index;

    public GHPayAdapter(Context context, List<List> allList) {
        this.context = context;
        this.index = 0;
        this.allList = allList;
        this.items = this.allList.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null and 0 for every position, so callers must look rows up by position themselves.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        ViewHolder holder;
        final GHPayItem item = items.get(pos);
        if (view == null) {
            view = View.inflate(context,
                    ResLoader.getId(context, "layout", "gh_pay_list_item"), null);
            holder = new ViewHolder(view, context);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.gh_pay_type_name.setText(item.getName());
        // Resets the image first so a recycled row does not keep an earlier icon; types outside 0
        // to 2 get only this reset.
        Glide.with(context)
                .load("")
                .into(holder.gh_pay_type);
        switch (item.getType()) {
            case 0:
                Glide.with(context)
                        .load("")
                        .placeholder(ResLoader.getDrawable(context, "gh_pay_gp_icon"))
                        .into(holder.gh_pay_type);
                break;
            case 1:
                Glide.with(context)
                        .load(item.getPicUrl())
                        .into(holder.gh_pay_type);
                break;
            case 2:
                Glide.with(context)
                        .load("")
                        .placeholder(ResLoader.getDrawable(context, "gh_pay_more"))
                        .into(holder.gh_pay_type);
                break;
            default:
                break;
        }
        return view;
    }

    public void setItems(List<GHPayItem> items) {
        this.items = items;
    }

    class ViewHolder extends GHViewHolder {

        private TextView gh_pay_type_name;
        private ImageView gh_pay_type;

        public ViewHolder(View root, Context context) {
            super(root, context);
        }

    }


}
