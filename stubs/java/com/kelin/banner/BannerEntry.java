// Stand-in for kelin's banner library (com.kelin.banner), which no registry serves: one page of a
// BannerView, which makes the page's view and carries the value a tap on it hands back.
package com.kelin.banner;

import android.view.View;
import android.view.ViewGroup;

public interface BannerEntry {

    View onCreateView(ViewGroup parent);

    Object getValue();
}
