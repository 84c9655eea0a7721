// Stand-in for ImageSelector's (yancy) ImageSelectorActivity: lets the system picker choose pictures,
// copies them to files (cropped when asked) and returns their paths under EXTRA_RESULT.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_MULTI = "multi", EXTRA_MAX = "max", EXTRA_PATHS = "paths", EXTRA_CROP = "crop";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTI, true));
        startActivityForResult(pick, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        }
        ArrayList<String> result = new ArrayList<>();
        boolean multi = getIntent().getBooleanExtra(EXTRA_MULTI, true);
        if (multi && getIntent().getStringArrayListExtra(EXTRA_PATHS) != null) {
            result.addAll(getIntent().getStringArrayListExtra(EXTRA_PATHS));
        }
        int max = multi ? getIntent().getIntExtra(EXTRA_MAX, 9) : 1;
        int[] crop = getIntent().getIntArrayExtra(EXTRA_CROP);
        setResult(RESULT_CANCELED);
        try {
            // The system picker sets no limit, so pictures past max are dropped in the order
            // picked; the library's own gallery stops the user at max instead.
            for (int i = 0; i < uris.size() && result.size() < max; i++) {
                File file = copy(uris.get(i), i);
                if (crop != null) crop(file, crop);
                result.add(file.getAbsolutePath());
            }
            if (!uris.isEmpty()) setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        } catch (IOException e) {
            // an unreadable picture cancels the choice
        }
        finish();
    }

    private File copy(Uri uri, int index) throws IOException {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "select_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("cannot read " + uri);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return file;
    }

    /** Cuts the centre of the picture to aspect[0]:aspect[1] and scales it to aspect[2] x aspect[3]. */
    private static void crop(File file, int[] aspect) throws IOException {
        Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (src == null) throw new IOException("not a picture: " + file);
        int w = src.getWidth(), h = src.getHeight();
        if (w * aspect[1] > h * aspect[0]) w = h * aspect[0] / aspect[1];
        else h = w * aspect[1] / aspect[0];
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        Bitmap out = Bitmap.createScaledBitmap(cut, aspect[2], aspect[3], true);
        try (OutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }
}
