// Stand-in for ImageSelector (com.donkingliang.imageselector), the gallery picker library, which
// no registry serves. A plain stand-in: the options the app sets go nowhere, and start(...) opens
// no picker of its own but starts an ACTION_PICK Intent (type image/*) for result; whoever answers
// it (the gallery, or a Robolectric run or test) hands back an ArrayList<String> of file paths
// under SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class ImageSelector {

    /** The result Intent's extra: ArrayList<String> of the picked pictures' file paths. */
    public static final String SELECT_RESULT = "select_result";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        public Builder useCamera(boolean useCamera) {
            return this;
        }

        public Builder setSingle(boolean single) {
            return this;
        }

        public Builder setMaxSelectCount(int maxSelectCount) {
            return this;
        }

        public Builder setSelected(ArrayList<String> selected) {
            return this;
        }

        /** Starts the pick for result; the answer comes to activity.onActivityResult with requestCode. */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
