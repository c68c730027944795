/*
 * Takes one photo through the system camera app and writes it as a JPEG to the path in the
 * outputFilePath extra. It finishes with RESULT_OK only after that write succeeds.
 */
package com.solrenix.lib.lib_base.ocr.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍摄证件照片：交给系统相机拍照，把照片以 JPEG 写入 outputFilePath，成功时返回 RESULT_OK。
 */
public class CameraActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launches the camera only on first creation; a recreated instance keeps waiting for the
        // result already requested.
        if (savedInstanceState == null) {
            try {
                // With no EXTRA_OUTPUT, the camera app returns only a small bitmap in the "data"
                // extra, which is what gets saved below.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture can come back without an Intent or extras, so both are checked
        // before the photo is read.
        Object photo = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (resultCode == RESULT_OK && photo instanceof Bitmap) {
            // The caller must supply the outputFilePath extra; its parent folders are created if
            // they are missing.
            File file = new File(getIntent().getStringExtra("outputFilePath"));
            try {
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                // Set only after the file is written. A cancel, a missing photo or a failed write
                // all finish with the default cancelled result.
                setResult(RESULT_OK);
            } catch (Exception e) {
                Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            }
        }
        // The activity finishes in every case; the request code is not checked.
        finish();
    }
}
