/*
 * Binds each category to a grid cell showing its title and a Font Awesome check glyph, whose
 * colour shows whether the category is selected; a tap flips the selection. The state lives in the
 * "vpnews24" shared preferences under "category_" plus the title, where "1" means selected and any
 * other value means unselected. Binding reads this value and a tap writes it with commit. The
 * owning screen can rewrite keys with the same names and call notifyDataSetChanged so every cell
 * reads its value again.
 */
package com.fendalix.ui.category;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.model.news.category.CategoryConficItem;
import com.fendalix.utils.FontManager;

import java.util.ArrayList;

public class ManageCategoriesListAdapter extends RecyclerView.Adapter<ManageCategoriesListAdapter.ViewHolder> {


    private static final String IMAGE_CACHE_DIR = "images/news";
    Activity activity;
    SharedPreferences sharedPreferences;
    /**
     * The caller's list itself, not a copy, so remove also shrinks the owning screen's list.
     */
    private ArrayList<CategoryConficItem> mDataset;

    public ManageCategoriesListAdapter(Activity act, ArrayList<CategoryConficItem> paperSectionList) {
        try {
            mDataset = paperSectionList;
            activity = act;
            sharedPreferences = act.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);

            Log.d("mDataset", mDataset.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void add(int position, String item) {

        notifyItemInserted(position);
    }

    /**
     * An item not in the list gives index -1, and ArrayList.remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void remove(CategoryConficItem item) {
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ManageCategoriesListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.categorie_list_item, viewGroup, false);
        ManageCategoriesListAdapter.ViewHolder vh = new ManageCategoriesListAdapter.ViewHolder(v);
       try{
            // Every new cell starts gray, meaning unselected, with a short ripple;
            // onBindViewHolder then sets the real colour.
            vh.imgCheckBox.setText(R.string.fa_check);
            vh.imgCheckBox.setTextColor(activity.getResources().getColor(R.color.gray_line));
            vh.rippleView.setRippleDuration(100);
        }catch (Exception e){e.printStackTrace();}
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            final String key = "category_" + (mDataset.get(position).getTitle());
            final String name = mDataset.get(position).getTitle();
            holder.txtTitle.setText(name);

            // Only the colour tells the two states apart: the glyph is fa_check either way. It is
            // colorPrimary when the value is "1" and gray_line otherwise, including when the key
            // is missing.
            if (sharedPreferences.getString(key, "0").equals("1")) {
                holder.imgCheckBox.setText(R.string.fa_check);
                holder.imgCheckBox.setTextColor(activity.getResources().getColor(R.color.colorPrimary));

            } else {
                holder.imgCheckBox.setText(R.string.fa_check);
                holder.imgCheckBox.setTextColor(activity.getResources().getColor(R.color.gray_line));
            }
            // Each bind replaces the cell's listener. The listener reads the stored value at tap
            // time rather than the one seen at bind, so a tap after the screen's select-all press
            // toggles from the new value.
            holder.rippleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sharedPreferences.getString(key, "0").equals("1")) {
                        upDateValue(key, "0");
                        holder.imgCheckBox.setText(R.string.fa_check);
                        holder.imgCheckBox.setTextColor(activity.getResources().getColor(R.color.gray_line));
                    } else {
                        upDateValue(key, "1");
                        holder.imgCheckBox.setText(R.string.fa_check);
                        holder.imgCheckBox.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * commit writes synchronously on the calling thread before returning; its boolean result is
     * not checked.
     */
    public void upDateValue(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public MyTextView txtTitle;
        public MyTextView imgCheckBox;
        public MaterialRippleLayout rippleView;

        public ViewHolder(View v) {
            super(v);
            txtTitle = (MyTextView) v.findViewById(R.id.txt_title);
            imgCheckBox = (MyTextView) v.findViewById(R.id.img_checkbox);
            rippleView = (MaterialRippleLayout) v.findViewById(R.id.rv_categories);
            // ViewHolder is an inner class so it can use the adapter's activity to load the icon
            // font. Marking the check view as an icon container is what makes the fa_check string
            // render as a check mark.
            Typeface iconFont = FontManager.getTypeface(activity, "fonts/fontawesome-webfont.ttf");
            FontManager.markAsIconContainer(v.findViewById(R.id.img_checkbox), iconFont);
        }
    }
}
