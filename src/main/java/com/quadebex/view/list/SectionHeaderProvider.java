package com.quadebex.view.list;

import android.view.View;
import android.view.ViewGroup;

/**
 * Implemented by the adapter of a SectionListView: rows with the same section id share one header,
 * and getSectionView builds (or refills) that header for a row.
 */
public interface SectionHeaderProvider {
	long getSectionId(int position);

	View getSectionView(int position, View recycledView, ViewGroup parent);
}
