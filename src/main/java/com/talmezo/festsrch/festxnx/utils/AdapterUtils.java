package com.talmezo.festsrch.festxnx.utils;

import android.util.SparseArray;
import android.view.View;

public class AdapterUtils {

    /**
     * Finds a child of a list row once and keeps it in a SparseArray stored as the row's tag, so
     * a recycled row is not searched again.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getAdapterView(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
