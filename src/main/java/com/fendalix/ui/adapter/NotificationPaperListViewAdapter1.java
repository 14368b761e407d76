/*
 * Shows notification categories in a ListView with a check icon per row and toggles each
 * category's push setting when its row is tapped. The state lives in the "vpnews24"
 * SharedPreferences file under "push_" plus the category id, with "1" meaning on and "0" off, and
 * a missing key counts as on. getView colours the icon from that value and also installs the
 * ListView's item click listener, which flips the value and recolours the tapped row at once.
 */
package com.fendalix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyTextView;
import com.fendalix.model.news.category.CategoryConficItem;
import com.fendalix.utils.Define;
import com.fendalix.utils.FontManager;

import java.util.ArrayList;

public class NotificationPaperListViewAdapter1 extends BaseAdapter {
	LayoutInflater inflater;
	private static final String IMAGE_CACHE_DIR = "images";
	private ArrayList<CategoryConficItem> mDataset;
	Activity activity;
    ListView listView;
	SharedPreferences sharedPreferences;
	/**
	 * A single holder field is shared by all getView calls and reassigned on each one, so it only
	 * refers to the row currently being bound.
	 */
	ViewHolder vh=null;
	public NotificationPaperListViewAdapter1(Activity activity,ArrayList<CategoryConficItem> items,ListView listView) {
        mDataset=items;
        this.activity=activity;
		this.listView=listView;
        sharedPreferences=activity.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);
		inflater = LayoutInflater.from(activity);
        Log.d("datasetitemssize",""+items.size());
	}


	@Override
	public int getCount() {
		return mDataset.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataset.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vh = new ViewHolder();
			// New rows get a holder stored as the view's tag, and recycled rows reuse it, so
			// findViewById and the icon font setup run once per row view.
			convertView=inflater.inflate(R.layout.categorie_list_item, null);
			vh.txtTitle=(MyTextView)convertView.findViewById(R.id.txt_title);
			vh.imgCheckBox =(MyTextView)convertView.findViewById(R.id.img_checkbox);
			Typeface iconFont =FontManager.getTypeface(activity,"fonts/fontawesome-webfont.ttf");
			FontManager.markAsIconContainer(convertView.findViewById(R.id.img_checkbox), iconFont);
			vh.cv=(LinearLayout) convertView.findViewById(R.id.cv);
			vh.rippleView=(MaterialRippleLayout)convertView.findViewById(R.id.rv_categories);
			vh.imgCheckBox.setText(R.string.fa_check);
			vh.imgCheckBox.setTextColor(activity.getResources().getColor(R.color.gray_line));
			convertView.setTag(vh);
		} else {
			vh=(ViewHolder)convertView.getTag();
		}
			int idKey=mDataset.get(position).getId();
			String title=mDataset.get(position).getTitle();
            String push_state_key="push_"+idKey;
			vh.txtTitle.setText(title);
            // The glyph is always fa_check, and only its colour shows the state: colorPrimary for
            // "1" and gray_line otherwise. For example, category id 12 reads "push_12", and an
            // absent key means "1".
            String value=sharedPreferences.getString(push_state_key, "1");
			Log.d(push_state_key,value);
			if(value.equals("1")){
               vh.imgCheckBox.setText(R.string.fa_check);
                vh.imgCheckBox.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            }else{
				vh.imgCheckBox.setText(R.string.fa_check);
				vh.imgCheckBox.setTextColor(activity.getResources().getColor(R.color.gray_line));

            }


			// This listener is set again on every getView call. ListView keeps only one, so the
			// last one set wins, and all of them behave the same. Its position argument is the
			// tapped row and shadows the bound one.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final MyTextView img = (MyTextView) view.findViewById(R.id.img_checkbox);

					// Taps toggle only while the global push switch is on, which defaults to on
					// when unset. Otherwise a tap changes nothing.
					if(sharedPreferences.getBoolean(Define.TAG_PUSH_NOTIFICATION, true)){
						int idKey=mDataset.get(position).getId();
						String push_state_key="push_"+idKey;

						if(sharedPreferences.getString(push_state_key,"1").equals("1")){
                            upDateValue(push_state_key, "0");
							img.setText(R.string.fa_check);
							img.setTextColor(activity.getResources().getColor(R.color.gray_line));
						}else {
							upDateValue(push_state_key, "1");
							img.setText(R.string.fa_check);
							img.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
						}
					}

				}
			});

		return convertView;
	}
	/**
	 * commit writes synchronously, so the new value is stored before the next getView reads it.
	 */
	public void upDateValue(String key,String value){
		SharedPreferences.Editor edit= sharedPreferences.edit();
		edit.putString(key,value);
		edit.commit();
	}


	 public class ViewHolder{
		public MyTextView txtTitle;
		 LinearLayout cv;
		public MyTextView imgCheckBox;
        public MaterialRippleLayout rippleView;
	}
	

}
