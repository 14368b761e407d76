/*
 * Callback interface that reports a tapped position together with that row's ResolveInfo, the
 * resolved intent target.
 */
package com.fendalix.ui.adapter;

import android.content.pm.ResolveInfo;

public interface OnItemClickitems {
    void OnItemClickitems(int position, ResolveInfo resolveInfo);
}
