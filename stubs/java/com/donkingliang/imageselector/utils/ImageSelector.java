// Stand-in for ImageSelector (com.donkingliang.imageselector), the gallery picker library, which
// no registry serves. A plain stand-in: start(...) opens no picker of its own but starts an
// ACTION_PICK Intent (type image/*) for result, carrying the chosen options as extras; whoever
// answers it (the gallery, or a Robolectric run or test) hands back an ArrayList<String> of file
// paths under SELECT_RESULT.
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
        private boolean useCamera = true;
        private boolean single = false;
        private int maxSelectCount = 0;
        private ArrayList<String> selected;

        private Builder() {
        }

        /** Whether the picker offers taking a photo. */
        public Builder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        /** One picture only. */
        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** At most this many pictures; 0 or less: no limit. */
        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        /** Pictures shown as already picked. */
        public Builder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        /**
         * Starts the pick for result; the answer comes to activity.onActivityResult with
         * requestCode. Extras: "use_camera", "is_single", "max_select_count" (1 when single),
         * "selected" and Intent.EXTRA_ALLOW_MULTIPLE.
         */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            intent.putExtra("use_camera", useCamera);
            intent.putExtra("is_single", single);
            intent.putExtra("max_select_count", single ? 1 : maxSelectCount);
            intent.putStringArrayListExtra("selected", selected != null ? new ArrayList<>(selected) : new ArrayList<String>());
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
