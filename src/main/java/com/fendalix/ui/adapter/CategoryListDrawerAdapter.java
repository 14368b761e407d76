/*
 * Drawer list of category titles. Each row shows the TAG_TITLE entry of its map and forwards taps,
 * with the row's position, to the OnItemClickedItems callback. The list is kept by reference, so
 * changes the caller makes appear once the adapter is notified.
 */
package com.fendalix.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryListDrawerAdapter extends RecyclerView.Adapter<CategoryListDrawerAdapter.ViewHolder> {
    private ArrayList<HashMap<String, String>> mDataset;
    Activity activity;
    MyPreferences myPreferences;
    OnItemClickedItems onItemClickedItems;

    /**
     * Only announces an insert at position to RecyclerView. The row's data comes from the shared
     * list, so the caller must put the entry there first or the row count and the notice disagree.
     */
    public void add(int position, String item) {
        notifyItemInserted(position);
    }

    public CategoryListDrawerAdapter(Activity activity, ArrayList<HashMap<String, String>> listTitle, OnItemClickedItems onItemClickedItems) {
        try {
            mDataset = listTitle;
            this.activity = activity;
            myPreferences = new MyPreferences(activity);
            this.onItemClickedItems = onItemClickedItems;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.categorie_list_item_drawer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
        // A map without a TAG_TITLE entry yields a null title.
        String name = mDataset.get(position).get(Define.TAG_TITLE);
            holder.txtTitle.setText(name);


            // The click reports the holder's current adapter position, so rows moved by an insert
            // report where they are.
            holder.rippleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a removal is still pending, getAdapterPosition returns
                    // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
                    onItemClickedItems.OnItemClickedItems(holder.getAdapterPosition());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Holds the row's views, found once per inflation; taps are taken by the ripple layout rather
     * than the card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CardView cv;
        public LinearLayout divider;
        public MyTextView txtTitle;
        public MaterialRippleLayout rippleView;

        public ViewHolder(View v) {
            super(v);
            txtTitle = (MyTextView) v.findViewById(R.id.txt_title);
            cv = (CardView) v.findViewById(R.id.cv);
            divider = (LinearLayout) v.findViewById(R.id.layoutDivider);
            rippleView = (MaterialRippleLayout) v.findViewById(R.id.rv_categories);
        }
    }
}
