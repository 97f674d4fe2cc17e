package cn.ixtelix.miaomuapp.utils.imagezip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes a smaller copy of a picture before upload: scaled down to fit maxWidth x maxHeight (never
 * up) and saved as JPEG at the given quality. Built with Builder, whose values the callers all
 * set (they all ask for JPEG); the original file is left as it is.
 */
public class CompressHelper {

    private final float maxWidth;
    private final float maxHeight;
    private final int quality;
    private final String destinationDirectoryPath;

    private CompressHelper(Builder builder) {
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        quality = builder.quality;
        destinationDirectoryPath = builder.destinationDirectoryPath;
    }

    /**
     * Writes the smaller copy of file into the destination directory as "<name>_zip.jpg" and
     * returns it. Throws IllegalStateException when the picture can't be read or written.
     */
    public File compressToFile(File file) {
        Bitmap decoded = BitmapFactory.decodeFile(file.getPath());
        if (decoded == null) {
            throw new IllegalStateException("can't decode " + file);
        }
        // The scale fits both bounds and is capped at 1, so small pictures are never enlarged. For
        // example, 4000x3000 into 1080x1920 gives min(0.27, 0.64) = 0.27, which makes 1080x810.
        float scale = Math.min(1f, Math.min(maxWidth / decoded.getWidth(), maxHeight / decoded.getHeight()));
        // Math.max(1, ...) keeps a very thin picture from rounding to 0 pixels, which
        // createScaledBitmap rejects.
        Bitmap result = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
                Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        File dir = new File(destinationDirectoryPath);
        // The result is not checked. A missing directory shows up as the write below failing with
        // IllegalStateException.
        dir.mkdirs();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // "photo.png" becomes "photo_zip.jpg". A name with no dot, or with only a leading dot,
        // keeps the whole name before "_zip.jpg".
        File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + "_zip.jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            // Always JPEG, whatever format the Builder was given. quality is read as 0 to 100.
            result.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (IOException e) {
            throw new IllegalStateException("can't write " + out + ": " + e.getMessage(), e);
        }
        return out;
    }

    /**
     * Every setter returns the builder for chaining. Anything not set stays 0 or null.
     */
    public static class Builder {
        private float maxWidth;
        private float maxHeight;
        private int quality;
        private String destinationDirectoryPath;

        public Builder(Context context) {
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        /**
         * The output is JPEG whatever is passed here.
         */
        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
