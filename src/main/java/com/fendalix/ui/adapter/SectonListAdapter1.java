/*
 * Binds a list of NewsItem stories into section_list_cardview rows. The first story gets a large
 * header layout when it has an image, and all other rows use a compact layout. Theme and
 * image-disable settings are read from the Define.TAG_SHARED_PREF preferences on every bind, and
 * Glide loads images asynchronously into whichever view the chosen layout shows. The adapter keeps
 * the caller's list by reference and has no change methods, so the caller must notify it after
 * editing that list.
 */
package com.fendalix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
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
import com.fendalix.utils.Define;
import com.fendalix.utils.Utils;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SectonListAdapter1 extends RecyclerView.Adapter<SectonListAdapter1.ViewHolder> {
	private LayoutInflater mInflater;
	private ArrayList<NewsItem> mItems;
	Activity activity;
	SharedPreferences sharedPreferences;

	public SectonListAdapter1(Activity context, ArrayList<NewsItem> items) {
		try {
			mInflater = LayoutInflater.from(context);
			mItems = items;
			activity = context;
			sharedPreferences = activity.getSharedPreferences(Define.TAG_SHARED_PREF, Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new ViewHolder(mInflater.inflate(R.layout.section_list_cardview, viewGroup, false));

	}
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		try {
			// Read once per bind and used by both layouts below.
			boolean disableImage = sharedPreferences.getBoolean(Define.TAG_DISABLE_IMAGE, false);
			// Default theme "0" gets a colorPrimary ripple and a gray divider. Other themes only
			// switch the ripple to white and leave the divider as it is.
			if(sharedPreferences.getString(Define.TAG_CHANGE_THEME,"0").equals("0")){
				viewHolder.rippleView.setRippleColor(activity.getResources().getColor(R.color.colorPrimary));
				viewHolder.layoutDivider.setBackgroundColor(activity.getResources().getColor(R.color.colorGray));
			}else {
				viewHolder.rippleView.setRippleColor(activity.getResources().getColor(R.color.white));
			}

			// The header layout needs both position 0 and a non-null image. If the first story has
			// no image, it falls to the compact branch like any other row.
			if (position == 0 && mItems.get(position).getImage() != null) {
				// With images off, the first story uses the compact layout with its thumbnail
				// hidden, matching every other row.
				if (disableImage) {
					viewHolder.layoutFirst.setVisibility(View.GONE);
					viewHolder.layoutSecond.setVisibility(View.VISIBLE);
					viewHolder.relative_image.setVisibility(View.GONE);
					viewHolder.txtTitle2.setText(mItems.get(position).getTitle());
					viewHolder.txtDate.setText(Utils.getLocaleTime(mItems.get(position).getDate()));

				} else {
					viewHolder.layoutFirst.setVisibility(View.VISIBLE);
					viewHolder.layoutSecond.setVisibility(View.GONE);
					viewHolder.txtTitle1.setText(mItems.get(position).getTitle());
					viewHolder.txtDate1.setText(Utils.getLocaleTime(mItems.get(position).getDate()));
					// centerCrop fills the full-width view, the placeholder shows until the load
					// finishes, and crossFade fades the image in.
					Glide.with(activity).load(mItems.get(position).getImage())
							.centerCrop()
							.placeholder(R.drawable.ic_placeholder)
							.crossFade()
							.into(viewHolder.imgFull);

				}
			} else {
				// Compact rows hide the header layout explicitly because a holder recycled from
				// position 0 may still show it.
				viewHolder.layoutFirst.setVisibility(View.GONE);
				viewHolder.layoutSecond.setVisibility(View.VISIBLE);
				viewHolder.txtTitle2.setText(mItems.get(position).getTitle());
				viewHolder.txtDate.setText(Utils.getLocaleTime(mItems.get(position).getDate()));
				// The thumbnail container shows only when images are enabled and the story has an
				// image URL. Both other cases hide it, so recycled holders do not keep an old
				// picture.
				if (!disableImage) {
					if(mItems.get(position).getImage() != null) {
						viewHolder.relative_image.setVisibility(View.VISIBLE);
						Glide.with(activity).load(mItems.get(position).getImage())
								.centerCrop()
								.placeholder(R.drawable.ic_placeholder)
								.crossFade()
								.into(viewHolder.imageView);
					}else {
						viewHolder.relative_image.setVisibility(View.GONE);
					}
				} else {
					viewHolder.relative_image.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Holds the child views of section_list_cardview that either layout uses, found once per
	 * inflation.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		MyTextView txtTitle1;
		MyTextView txtTitle2;
		MyTextView txtDate;
		MyTextView txtDate1;
		ImageView imageView;
		ImageView imgFull;
		MaterialRippleLayout rippleView;
		MaterialProgressBar materialProgressBar;
		LinearLayout layoutFirst;
		LinearLayout layoutSecond;
		LinearLayout layoutSecHeader;
		LinearLayout layoutDivider, layoutSectionList;
		RelativeLayout relative_image;

		public ViewHolder(View itemView) {
			super(itemView);
			try {
				txtTitle1 = (MyTextView) itemView.findViewById(R.id.txt_title1);
				txtTitle2 = (MyTextView) itemView.findViewById(R.id.txt_title);
				txtDate = (MyTextView) itemView.findViewById(R.id.txt_dec);
				txtDate1 = (MyTextView) itemView.findViewById(R.id.txt_dec1);
				imageView = (ImageView) itemView.findViewById(R.id.fresco_image_view_news);
				imgFull = (ImageView) itemView.findViewById(R.id.fresco_image_view);
				rippleView = (MaterialRippleLayout) itemView.findViewById(R.id.rv_section_list);
				materialProgressBar = (MaterialProgressBar) itemView.findViewById(R.id.progresss_material);
				layoutFirst = (LinearLayout) itemView.findViewById(R.id.layout_first);
				layoutSecond = (LinearLayout) itemView.findViewById(R.id.layout_second);
				layoutSecHeader = (LinearLayout) itemView.findViewById(R.id.layoutSecHeader);
				layoutDivider = (LinearLayout) itemView.findViewById(R.id.layoutDivider);
				layoutSectionList = (LinearLayout) itemView.findViewById(R.id.layout_section_list);
				relative_image = (RelativeLayout) itemView.findViewById(R.id.relative_image);
				// The ripple duration is set here, once per holder, because it does not depend on
				// the bound item.
				rippleView.setRippleDuration(300);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
