/*
 * Shows the device's images in a grid and returns the chosen file paths to the calling screen.
 * onCreate reads the pick mode and the selection limit from the intent extras, then init wires the
 * grid and starts GetPicTsk. GetPicTsk queries MediaStore off the main thread, drops images of
 * 1024 bytes or less, and fills the adapter when it finishes. In multi-pick mode the adapter keeps
 * the selection and the OK button returns it as "ALL_PATH". In single mode the first tap returns
 * "SINGLE_PATH". init runs only when the intent carries extras, so without them the grid is never
 * set up.
 */
package com.norvevik.webapp.app.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.norvevik.webapp.app.adapter.UploadImageSelectAdapter;
import com.norvevik.webapp.dto.UploadImageSelectMode;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.util.ActivityUtil;
import com.norvevik.webapp.util.CheckUtil;
import com.norvevik.webapp.view.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;

public class UploadImageSelectActivity extends BaseActivity {

    /**
     * Held so the adapter, the progress dialog and the inner listeners all use this activity as
     * their context.
     */
    private Context context;
    private Handler handler;
    private UploadImageSelectAdapter adapter;
    private ImageView imgNoMedia;
    private Button btnGalleryOk;

    private GridView gridGallery;
    //上传的图片数量
    private int uploadNum = 1;
    //是否是多图上传
    private boolean isMulitUpload = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityUtil.setTranslucentStatusBar(this, R.color.background_color_black);
        setContentView(R.layout.upload_image_select_layout);
        //获取参数
        Bundle bundle = getIntent().getExtras();
        // When a key is absent the defaults stay in force: multi-pick with a limit of 1.
        if (bundle != null) {
            if (bundle.containsKey("mulitImageUpload")) {
                isMulitUpload = bundle.getBoolean("mulitImageUpload");
            }
            if (bundle.containsKey("mulitImageUploadNum")) {
                // The limit arrives as a string extra, not an int. An empty or null value keeps
                // the default of 1.
                String uploadNumText = bundle.getString("mulitImageUploadNum");
                if (!CheckUtil.isEmpty(uploadNumText)) {
                    uploadNum = Integer.parseInt(uploadNumText);
                }
            }
            init();
        }
    }

    private void init() {
        handler = new Handler();

        gridGallery = (GridView) findViewById(R.id.gridGallery);
        gridGallery.setFastScrollEnabled(true);
        adapter = new UploadImageSelectAdapter(context);
        // The mode decides three things together: whether the bottom bar with the OK button shows,
        // which click listener the grid uses, and whether the adapter allows multiple picks.
        if (isMulitUpload) {
            findViewById(R.id.llBottomContainer).setVisibility(View.VISIBLE);
            gridGallery.setOnItemClickListener(mItemMulClickListener);
            adapter.setMultiplePick(true);
        } else {
            findViewById(R.id.llBottomContainer).setVisibility(View.GONE);
            gridGallery.setOnItemClickListener(mItemSingleClickListener);
            adapter.setMultiplePick(false);
        }
        gridGallery.setAdapter(adapter);
        imgNoMedia = (ImageView) findViewById(R.id.imgNoMedia);

        btnGalleryOk = (Button) findViewById(R.id.btnGalleryOk);
        // The label reads selected count over limit and starts at zero, e.g. "完成(0/3)" when
        // uploadNum is 3. changeSelection later receives this button along with the limit.
        btnGalleryOk.setText("完成" + "(" + 0 + "/" + uploadNum + ")");
        btnGalleryOk.setOnClickListener(mOkClickListener);

        // The gallery query runs on a background thread. The grid stays empty until onPostExecute
        // adds the results.
        new GetPicTsk().execute();
    }

    private void checkImageStatus() {
        // Called only after the loaded list has been added, so the empty-state image reflects the
        // query result.
        if (adapter.isEmpty()) {
            imgNoMedia.setVisibility(View.VISIBLE);
        } else {
            imgNoMedia.setVisibility(View.GONE);
        }
    }

    View.OnClickListener mOkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ArrayList<UploadImageSelectMode> selectionList = adapter.getSelected();

            ArrayList<String> allPath = new ArrayList<String>();
            // Paths are collected in the order getSelected returns them. RESULT_OK is sent even
            // when nothing is selected, and the list is then empty.
            for (int i = 0; i < selectionList.size(); i++) {
                allPath.add(selectionList.get(i).sdcardPath);
            }
            Intent data = new Intent().putExtra("ALL_PATH", allPath);
            setResult(RESULT_OK, data);
            finish();
        }
    };
    AdapterView.OnItemClickListener mItemMulClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            // The adapter owns the selection state. This listener only passes it the tapped view,
            // the position, the limit and the OK button.
            adapter.changeSelection(v, position, uploadNum, btnGalleryOk);
        }
    };

    AdapterView.OnItemClickListener mItemSingleClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            // In single mode a tap ends the screen at once and returns a single path string.
            UploadImageSelectMode mode = adapter.getItem(position);
            Intent data = new Intent().putExtra("SINGLE_PATH", mode.sdcardPath);
            setResult(RESULT_OK, data);
            finish();
        }
    };

    /**
     * 获取图片
     */
    class GetPicTsk extends AsyncTask<Void, Void, ArrayList<UploadImageSelectMode>> {
        private MyProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyProgressDialog(context);
            // Back can dismiss the dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<UploadImageSelectMode> doInBackground(Void... params) {
            Cursor imagecursor = null;
            ArrayList<UploadImageSelectMode> galleryList = new ArrayList<UploadImageSelectMode>();
            try {
                String[] img = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE};
                // Results are sorted newest first by DATE_ADDED, so the grid shows recent images
                // at the top.
                imagecursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, img, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");

                if (imagecursor != null && imagecursor.getCount() > 0) {
                    while (imagecursor.moveToNext()) {
                        UploadImageSelectMode item = new UploadImageSelectMode();

                        int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        item.sdcardPath = imagecursor.getString(dataColumnIndex);
                        //获取文件大小
                        long imageSize = 0;
                        try {
                            // SIZE is read as a string and parsed. A null or non-numeric value
                            // leaves imageSize at 0.
                            imageSize = Long.parseLong(imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When the stored size is 0, the file's length on disk is used instead. A
                        // missing file keeps it at 0.
                        if (imageSize == 0) {
                            try {
                                File file = new File(imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                                if (file.exists() && file.isFile()) {
                                    imageSize = file.length();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //文件大于1KB 才添加到集合中
                        if (imageSize > 1024) {
                            galleryList.add(item);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including after an exception.
                if (imagecursor != null) {
                    imagecursor.close();
                }
            }
            // If an exception occurs mid-loop, the images gathered so far are still returned.
            return galleryList;
        }

        @Override
        protected void onPostExecute(ArrayList<UploadImageSelectMode> result) {
            adapter.addAll(result);
            checkImageStatus();
            progressDialog.dismiss();
        }
    }

    /**
     * Takes a View so it fits a click-handler signature. It ends the screen without setting a
     * result, so the caller receives RESULT_CANCELED.
     */
    public void goBack(View v) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
