/*
 * Feeds a list of news items to a RecyclerView. The first item gets a large header card when it
 * has an image and images are enabled; every other row gets a compact card. getItemViewType picks
 * the layout, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it from
 * the item and from MyPreferences. The theme flag sets ripple and background colours, the image
 * flag hides pictures, and each item's source logo URL is read from the key made of its id plus
 * "_logoUrl". Taps go back to the OnItemClickedItems callback with the bound position.
 */
package com.fendalix.ui.category.endless;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.model.news.NewsItem;
import com.fendalix.ui.adapter.OnItemClickedItems;
import com.fendalix.utils.Define;
import com.fendalix.utils.MyPreferences;
import com.fendalix.utils.Utils;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; getItemViewType returns only CHILD or HEADER.
     */
    private static final int CHILD = 0;
    private static final int HEADER = 1;
    private static final int ADDMOBS = 2;
    /**
     * The caller's list itself, not a copy; getItemCount and every bind read it directly.
     */
    private final ArrayList<NewsItem> categoryNewsItems;
    Activity activity;
    OnItemClickedItems onItemClickedItems;
    MyPreferences myPreferences;


    public MyAdapter(Activity activity, ArrayList<NewsItem> items, OnItemClickedItems onItemClickedItems) {
        super();
        this.categoryNewsItems = items;
        this.activity = activity;
        this.onItemClickedItems = onItemClickedItems;
        myPreferences = new MyPreferences(activity);
        Log.d("items  size", "" + items.size());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder stays null for any view type other than CHILD and HEADER.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case CHILD:
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.section_list_cardview, parent, false);
                holder = new ChildViewHolder(view);
                break;
            case HEADER:
                inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.section_list_cardvieww, parent, false);
                holder = new TitleViewHolder(view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The image flag is read once per bind and decides whether a compact card shows its
        // picture at all.
        boolean disableImage = myPreferences.getBoolean(Define.TAG_DISABLE_IMAGE, false);
        ChildViewHolder vh2;
        TitleViewHolder vh1;
int viewType = getItemViewType(position);
        switch (viewType) {
            case CHILD:
                vh2 = (ChildViewHolder) holder;

                // Theme "0" is the light theme and also the default: a primary-colour ripple and a
                // gray divider. The dark theme only switches the ripple to white and leaves the
                // divider as it was.
                if(myPreferences.getString(Define.TAG_CHANGE_THEME,"0").equals("0")){
                vh2.rippleView.setRippleColor(activity.getResources().getColor(R.color.colorPrimary));
                vh2.layoutDivider.setBackgroundColor(activity.getResources().getColor(R.color.colorGray));

                }else {
                    vh2.rippleView.setRippleColor(activity.getResources().getColor(R.color.white));
                }
                vh2.imgNewsLogo.setVisibility(View.VISIBLE);
                // The card background follows the same theme flag: white for the light theme,
                // colorBlackPrimary for the dark one.
                if(myPreferences.getString(Define.TAG_CHANGE_THEME,"0").equals("0")){
                    vh2.layoutSecond.setBackgroundColor(activity.getResources().getColor(R.color.white));
                }else {
                    vh2.layoutSecond.setBackgroundColor(activity.getResources().getColor(R.color.colorBlackPrimary));
                }
                // Title, date and source logo are filled only when the title is not null;
                // otherwise these views keep whatever the holder last showed.
                if (categoryNewsItems.get(position).getTitle() != null) {
                    Log.e("categoryNewsItemsTitle", "" + categoryNewsItems.get(position).getTitle());
                    vh2.txtTitle2.setText(categoryNewsItems.get(position).getTitle().trim());
                    // Utils.getLocaleTime turns the item's date into the text shown under the
                    // title.
                    vh2.txtDate.setText(Utils.getLocaleTime(categoryNewsItems.get(position).getDate()));

                    // Glide ties the request to the activity's lifecycle, crops the logo to fill
                    // the view and shows ic_placeholder until it arrives.
                    Glide.with(activity)
                            .load(myPreferences.getString(categoryNewsItems.get(position).getId() + "_logoUrl"))

                            .centerCrop()
                            .placeholder(R.drawable.ic_placeholder)
                            .crossFade()
                            .into(vh2.imgNewsLogo);
                }
                // With images enabled, the play overlay follows whether the item has a video and
                // the picture frame follows whether it has an image. With images disabled, the
                // frame is hidden whatever the item holds.
                if (!disableImage) {

                    if (categoryNewsItems.get(position).getVideo() != null) {
                        Log.e("youtube_img", "video available");
                        vh2.youtube_img.setVisibility(View.VISIBLE);
                    } else {
                        vh2.youtube_img.setVisibility(View.GONE);
                    }
                    if (categoryNewsItems.get(position).getImage() != null) {
                        vh2.relative_image.setVisibility(View.VISIBLE);
                        Glide.with(activity)
                                .load(categoryNewsItems.get(position).getImage())
                                .centerCrop()
                                .placeholder(R.drawable.ic_placeholder)
                                .crossFade()
                                .into(vh2.imageView);
                    } else {
                        vh2.relative_image.setVisibility(View.GONE);
                    }
                } else {
                    vh2.relative_image.setVisibility(View.GONE);
                }

                // The listener captures the position given to this bind and reports that value
                // when tapped.
                vh2.rippleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickedItems.OnItemClickedItems(position);
                    }
                });
                break;
            case HEADER:
                // The header applies the same theme colours to its ripple and divider as the
                // compact card, but leaves its background layouts untouched.
                vh1 = (TitleViewHolder) holder;
                if(myPreferences.getString(Define.TAG_CHANGE_THEME,"0").equals("0")){
                    vh1.rippleView.setRippleColor(activity.getResources().getColor(R.color.colorPrimary));
                    vh1.layoutDivider.setBackgroundColor(activity.getResources().getColor(R.color.colorGray));

                }else {
                    vh1.rippleView.setRippleColor(activity.getResources().getColor(R.color.white));
                }
                // The header is filled only for position 0 with a non-null image, the same
                // conditions getItemViewType requires before returning HEADER.
                if (position == 0) {
                    if (categoryNewsItems.get(position).getImage() != null) {
                        if (categoryNewsItems.get(position).getVideo() != null) {
                            vh1.youtube_img.setVisibility(View.VISIBLE);
                        } else {
                            vh1.youtube_img.setVisibility(View.GONE);
                        }
                        // With images disabled, only the source logo is loaded into the header.
                        // Otherwise the title, date, logo and full-width picture are all set.
                        if (disableImage) {
                            Glide.with(activity)
                                    .load(myPreferences.getString(categoryNewsItems.get(position).getId() + "_logoUrl"))
                                    .centerCrop()
                                    .placeholder(R.drawable.ic_placeholder)
                                    .crossFade()
                                    .into(vh1.imgNewsLogoFull);
                        }
                        else{
                            vh1.txtTitle1.setText(categoryNewsItems.get(position).getTitle());
                            vh1.txtDate1.setText(Utils.getLocaleTime(categoryNewsItems.get(position).getDate()));
                            Log.e("getlogo",""+myPreferences.getString(categoryNewsItems.get(position).getId() + "_logoUrl"));
                            Log.e("getlogoo",""+categoryNewsItems.get(position).getId());
                            Glide.with(activity)
                                    .load(myPreferences.getString(categoryNewsItems.get(position).getId() + "_logoUrl"))
                                    .centerCrop()
                                    .placeholder(R.drawable.ic_placeholder)
                                    .crossFade()
                                    .into(vh1.imgNewsLogoFull);
                            Glide.with(activity)
                                    .load(categoryNewsItems.get(position).getImage())
                                    .centerCrop()
                                    .placeholder(R.drawable.ic_placeholder)
                                    .crossFade()
                                    .into(vh1.imgFull);
                        }
                    }
                }


                vh1.rippleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickedItems.OnItemClickedItems(position);
                    }
                });
                break;

        }

    }


    //-- Method to decide which item should be rendered
    @Override
    public int getItemViewType(int position) {
        // Example: item 0 with an image and TAG_DISABLE_IMAGE unset gives HEADER. The same item
        // with the flag true gives CHILD, as does an item 0 without an image or any item at
        // position 1 or later.
        if (categoryNewsItems.get(position).getImage() != null && position == 0)
            return myPreferences.getBoolean(Define.TAG_DISABLE_IMAGE, false) ? CHILD : HEADER;
        else
            return CHILD;
    }

    @Override
    public int getItemCount() {
        return categoryNewsItems.size();
    }

    /**
     * Views of the large header card, inflated from section_list_cardvieww for HEADER and looked
     * up once per inflate.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        MyTextView txtTitle1, txtDate1;
        ImageView imgNewsLogoFull;
        LinearLayout layoutDivider;
        ImageView imgFull;
        ImageView youtube_img;
        MaterialProgressBar materialProgressBar;
        MaterialRippleLayout rippleView;
        LinearLayout layoutFirst, layoutSecHeader, layoutSectionList;

        public TitleViewHolder(View view) {
            super(view);
            txtTitle1 = (MyTextView) view.findViewById(R.id.txt_title1);
            txtDate1 = (MyTextView) view.findViewById(R.id.txt_dec1);
            imgNewsLogoFull = (ImageView) view.findViewById(R.id.img_news_logo_full);
            layoutDivider = (LinearLayout) view.findViewById(R.id.layoutDivider);
            imgFull = (ImageView) view.findViewById(R.id.fresco_image_view);
            youtube_img = (ImageView) view.findViewById(R.id.youtube_img);
            rippleView = (MaterialRippleLayout) view.findViewById(R.id.rv_section_list);
            materialProgressBar = (MaterialProgressBar) view.findViewById(R.id.progresss_material);
            layoutFirst = (LinearLayout) view.findViewById(R.id.layout_first);
            layoutSecHeader = (LinearLayout) view.findViewById(R.id.layoutSecHeader);
            layoutSectionList = (LinearLayout) view.findViewById(R.id.layout_section_list);
            rippleView.setRippleDuration(300);
        }
    }

    /**
     * Views of the compact row card, inflated from section_list_cardview for CHILD and looked up
     * once per inflate.
     */
    private class ChildViewHolder extends RecyclerView.ViewHolder {
        MyTextView txtTitle2, txtDate;
        LinearLayout layoutSecond,layoutDivider;
        RelativeLayout relative_image;
        ImageView imageView, imgNewsLogo, youtube_img;
        MaterialRippleLayout rippleView;
        LinearLayout layoutSectionList;
        MaterialProgressBar materialProgressBar;

        public ChildViewHolder(View view) {
            super(view);

            txtTitle2 = (MyTextView) view.findViewById(R.id.txt_title);
            txtDate = (MyTextView) view.findViewById(R.id.txt_dec);
            layoutSecond = (LinearLayout) view.findViewById(R.id.layout_second);
            layoutDivider=(LinearLayout)view.findViewById(R.id.layoutDivider);
            relative_image = (RelativeLayout) view.findViewById(R.id.relative_image);
            imageView = (ImageView) view.findViewById(R.id.fresco_image_view_news);
            imgNewsLogo = (ImageView) view.findViewById(R.id.img_news_logo);
            youtube_img = (ImageView) view.findViewById(R.id.youtube_img);
            layoutSectionList = (LinearLayout) view.findViewById(R.id.layout_section_list);
            materialProgressBar = (MaterialProgressBar) view.findViewById(R.id.progresss_material);
            rippleView = (MaterialRippleLayout) view.findViewById(R.id.rv_section_list);
            rippleView.setRippleDuration(300);
        }
    }

}
