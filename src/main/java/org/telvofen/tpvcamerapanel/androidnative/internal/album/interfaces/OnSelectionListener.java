package org.telvofen.tpvcamerapanel.androidnative.internal.album.interfaces;

import android.view.View;

import java.util.ArrayList;

import org.telvofen.tpvcamerapanel.androidnative.internal.album.modals.Img;

/**
 * Tap on an album cell: the item, its view, its adapter position and the adapter's items.
 */
public interface OnSelectionListener {
    void onClick(Img img, View view, int position, ArrayList<Img> list);
}
