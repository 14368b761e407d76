/*
 * Binds a list of NewsItem favourites into section_list_cardview rows and sends taps back to the
 * host through OnRippleCompleted. The adapter holds the caller's ArrayList by reference, so the
 * caller edits that list and then calls add or remove to let RecyclerView animate the change. Each
 * bind reads the theme, image and source-name preferences through MyPreferences, so a preference
 * change shows only after rows are rebound. A row's clear status picks both the selector icon and
 * the callback that a tap fires.
 */
package com.fendalix.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.model.news.NewsItem;
import com.fendalix.utils.Define;
import com.fendalix.utils.FontManager;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.OnRippleCompleted;
import com.fendalix.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class FavouriteNewsViewAdapter extends RecyclerView.Adapter<FavouriteNewsViewAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * This is the list object the caller passed in, with no copy made, so changes made through it
     * by either side are seen by both.
     */
    private ArrayList<NewsItem> mItems;
    Activity activity;
    MyPreferences myPreferences;
    OnRippleCompleted onRippleCompleted;
    /**
     * Built once in the constructor and shared by every image load in onBindViewHolder.
     */
    private DisplayImageOptions options;

    public FavouriteNewsViewAdapter(Activity activity, ArrayList<NewsItem> myDataset, OnRippleCompleted onRippleCompleted) {
        try {
            mItems = myDataset;
            this.activity = activity;
            myPreferences = new MyPreferences(activity);
            mInflater = LayoutInflater.from(activity);
            this.onRippleCompleted = onRippleCompleted;
            // The placeholder is shown while loading, for a null or empty URI and on failure.
            // Images are cached in memory and on disk and EXIF orientation is honoured. RGB_565
            // uses two bytes per pixel where ARGB_8888 uses four, and corners are rounded with a 5
            // pixel radius.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_placeholder)
                    .showImageForEmptyUri(R.drawable.ic_placeholder)
                    .showImageOnFail(R.drawable.ic_placeholder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new RoundedBitmapDisplayer(5))
                    .build();
        } catch (Exception e) {
            // The exception is printed and not rethrown, so any field not yet assigned stays null.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    protected void onDestroy() {
    }

    /**
     * This only notifies RecyclerView, so the item must already be in the shared list at that
     * position or getItemCount and the notified insert disagree.
     */
    public void add(int position) {
        notifyItemInserted(position);


    }

    public void remove(NewsItem item) {
        // indexOf matches by equals. The item leaves the shared list before the notify, so the
        // count RecyclerView sees already reflects the removal. For example, removing the third
        // entry reports position 2.
        int position = mItems.indexOf(item);
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false, so the parent's layout params apply and RecyclerView adds the
        // view itself.
        return new ViewHolder(mInflater.inflate(R.layout.section_list_cardview, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        try {
            // Theme "0", which is also the default when unset, gets a colorPrimary ripple and any
            // other value a white one. The divider is gray in both branches.
            if (myPreferences.getString(Define.TAG_CHANGE_THEME, "0").equals("0")) {
                viewHolder.rippleView.setRippleColor(activity.getResources().getColor(R.color.colorPrimary));
                viewHolder.layoutDivider.setBackgroundColor(activity.getResources().getColor(R.color.colorGray));
            } else {
                viewHolder.rippleView.setRippleColor(activity.getResources().getColor(R.color.white));
                viewHolder.layoutDivider.setBackgroundColor(activity.getResources().getColor(R.color.colorGray));
            }
            // Clear status 0 hides the selector, 1 shows fa_circle_check_o, and any other value
            // shows fa_circle_check, both in green. Every branch sets visibility, so a recycled
            // holder does not keep the previous row's selector.
            if(mItems.get(position).get_clearStatus() == 0){
                viewHolder.mFavNewsSelect.setVisibility(View.GONE);
            }else if(mItems.get(position).get_clearStatus()==1){
                viewHolder.mFavNewsSelect.setVisibility(View.VISIBLE);
                viewHolder.mFavNewsSelect.setText(R.string.fa_circle_check_o);
                viewHolder.mFavNewsSelect.setTextColor(ContextCompat.getColor(activity, R.color.color_green));
            }else{
                viewHolder.mFavNewsSelect.setVisibility(View.VISIBLE);
                viewHolder.mFavNewsSelect.setText(R.string.fa_circle_check);
                viewHolder.mFavNewsSelect.setTextColor(ContextCompat.getColor(activity, R.color.color_green));
            }


            // The compact layout is always shown. The long-click listener returns false, so long
            // presses are not consumed.
            viewHolder.layoutSecond.setVisibility(View.VISIBLE);
            viewHolder.layoutSecond.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            viewHolder.txtTitle2.setText(mItems.get(position).getTitle());


            // The position is the holder's at tap time, so rows moved by an insert report where
            // they are. Status 0 opens the item through OnRippleCompleted, and any other status
            // goes to OnFavNewsClearCompleted. The row tap below uses the same rule.
            viewHolder.mFavNewsSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getAdapterPosition();
                    if (mItems.get(position).get_clearStatus() == 0) {
                        onRippleCompleted.OnRippleCompleted(position);
                    } else {
                        onRippleCompleted.OnFavNewsClearCompleted(position);
                    }
                }
            });

            // The subtitle is the source name stored under the item's id plus "_name", then " - "
            // and the localized date. For id 42 the key is "42_name".
            String date = Utils.getLocaleTime(mItems.get(position).getDate());
            viewHolder.txtDate.setText(myPreferences.getString(mItems.get(position).getId() + "_name") + " - " + date);
            // With images enabled, the video badge follows whether the item has a video and the
            // container follows whether it has an image URL. With images disabled, only the
            // container is hidden.
            boolean disableImage = myPreferences.getBoolean(Define.TAG_DISABLE_IMAGE, false);
            if (!disableImage) {
                if (mItems.get(position).getVideo() != null) {
                    Log.e("youtube_img", "video available");
                    viewHolder.youtube_img.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.youtube_img.setVisibility(View.GONE);
                }
                if (mItems.get(position).getImage() != null) {
                    viewHolder.relative_image.setVisibility(View.VISIBLE);
                    // The load runs asynchronously through the Universal Image Loader singleton,
                    // which has to be initialised before the first bind.
                    ImageLoader.getInstance().displayImage(mItems.get(position).getImage(), viewHolder.imageView, options);
                } else {
                    viewHolder.relative_image.setVisibility(View.GONE);
                }
            } else {
                viewHolder.relative_image.setVisibility(View.GONE);
            }
            viewHolder.rippleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getAdapterPosition();
                    if (mItems.get(position).get_clearStatus() == 0) {
                        onRippleCompleted.OnRippleCompleted(position);
                    } else {
                        onRippleCompleted.OnFavNewsClearCompleted(position);
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while binding is printed and swallowed, so the row keeps whatever was
            // set before it.
            e.printStackTrace();
        }
    }


    /**
     * Caches the row's child views once per inflation so that binding skips findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        MyTextView txtTitle1;
        MyTextView txtTitle2;
        MyTextView txtDate;
        MyTextView txtDate1;
        MyTextView mFavNewsSelect;
        ImageView imageView;
        ImageView imgFull, youtube_img;
        MaterialRippleLayout rippleView;
        MaterialProgressBar materialProgressBar;
        LinearLayout layoutFirst;
        LinearLayout layoutSecond;
        LinearLayout layoutSpace;
        LinearLayout layoutDivider, layoutSectionList;
        RelativeLayout relative_image;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                txtTitle1 = (MyTextView) itemView.findViewById(R.id.txt_title1);
                txtTitle2 = (MyTextView) itemView.findViewById(R.id.txt_title);
                txtDate = (MyTextView) itemView.findViewById(R.id.txt_dec);
                txtDate1 = (MyTextView) itemView.findViewById(R.id.txt_dec1);
                mFavNewsSelect = (MyTextView) itemView.findViewById(R.id.fav_newsselecto);
                imageView = (ImageView) itemView.findViewById(R.id.fresco_image_view_news);
                imgFull = (ImageView) itemView.findViewById(R.id.fresco_image_view);
                rippleView = (MaterialRippleLayout) itemView.findViewById(R.id.rv_section_list);
                materialProgressBar = (MaterialProgressBar) itemView.findViewById(R.id.progresss_material);
                layoutSecond = (LinearLayout) itemView.findViewById(R.id.layout_second);
                layoutDivider = (LinearLayout) itemView.findViewById(R.id.layoutDivider);
                layoutSectionList = (LinearLayout) itemView.findViewById(R.id.layout_section_list);
                layoutSpace = (LinearLayout) itemView.findViewById(R.id.layout_bottom_sace);
                relative_image = (RelativeLayout) itemView.findViewById(R.id.relative_image);
                youtube_img = (ImageView) itemView.findViewById(R.id.youtube_img);
                // The icon font from assets is applied to the selector view so that the fa_ string
                // resources set in onBindViewHolder draw with it.
                Typeface iconFont = FontManager.getTypeface(itemView.getContext(), "fonts/fontawesome-webfont.ttf");
                FontManager.markAsIconContainer(itemView.findViewById(R.id.fav_newsselecto), iconFont);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
