/*
 * Lists apps in a bottom dialog, one row per package name, with each app's icon and label read
 * from PackageManager. Tapping a row's icon dismisses the dialog and passes the row position,
 * together with the ResolveInfo at that index, to the callback. packages sets the row count and
 * resInfosNew is read at the same index, so the two lists must be kept in the same order.
 */
package com.fendalix.ui.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.fendalix.R;
import com.fendalix.customview.swiferefreshlayout.MyTextView;

import java.util.List;

public class BottomDoalogvpAdapter extends RecyclerView.Adapter<BottomDoalogvpAdapter.ViewHolder> {
    Activity mContext;
    BottomDialog bottomDialog;
    OnItemClickitems onItemClickedItems;
    PackageManager mPm;
    List<String> packages;
    List<ResolveInfo> resInfosNew;

    public BottomDoalogvpAdapter(Activity mContext, List<String> packages, List<ResolveInfo> resInfosNew, BottomDialog bottomDialog, OnItemClickitems onItemClickedItems) {
        // The PackageManager is fetched once and reused on every bind.
        this.mPm = mContext.getPackageManager();
        this.mContext = mContext;
        this.packages = packages;
        this.resInfosNew = resInfosNew;
        this.bottomDialog = bottomDialog;
        this.onItemClickedItems = onItemClickedItems;
        Log.e("BottomDoalogvpAdapter", "" + packages.size());
    }

    @Override
    public BottomDoalogvpAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BottomDoalogvpAdapter.ViewHolder holder, final int position) {
        // An unresolvable package throws and is caught here. The row is then cleared, so a
        // recycled row keeps no icon, label or click handler of another app.
        String pkg = packages.get(position);

        try {
            // Flags 0 asks only for basic application info; a package that is not installed throws
            // NameNotFoundException, which the catch below handles.
            ApplicationInfo ai = mPm.getApplicationInfo(pkg, 0);
            CharSequence appName = mPm.getApplicationLabel(ai);
            Log.e("AppName", "" + appName);
            Drawable appIcon = mPm.getApplicationIcon(pkg);
            holder.mShareicon.setImageDrawable(appIcon);
            holder.mText.setText(appName);
            holder.mShareicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the caller acts on the chosen app.
                    bottomDialog.dismiss();
                    // position is the index captured when the row was bound, and it selects the
                    // ResolveInfo from the parallel list.
                    onItemClickedItems.OnItemClickitems(position, resInfosNew.get(position));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            holder.mShareicon.setImageDrawable(null);
            holder.mText.setText(null);
            holder.mShareicon.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Looks up the icon and label views once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        MyTextView mText;
        ImageView mShareicon;

        public ViewHolder(View itemView) {
            super(itemView);
            mShareicon = (ImageView) itemView.findViewById(R.id.share_icon);
            mText = (MyTextView) itemView.findViewById(R.id.share_txt);
        }
    }
}
