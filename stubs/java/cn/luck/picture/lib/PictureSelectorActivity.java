// Stand-in for PictureSelector's gallery screen: lists the device's videos and/or images (MediaStore, else the Movies,
// DCIM and Pictures folders), one tap picks when maxSelectNum is 1, else taps toggle up to maxSelectNum; the first row
// records with the camera app. Returns RESULT_OK with the LocalMedia list.
package cn.luck.picture.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.luck.picture.lib.config.PictureConfig;
import cn.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class PictureSelectorActivity extends Activity {

    static final String MIME_TYPE = "picture_mime_type";
    static final String MAX_SELECT = "picture_max_select";
    private static final int REQUEST_CAMERA = 909;

    private final ArrayList<LocalMedia> media = new ArrayList<>();
    private final ArrayList<LocalMedia> selected = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView done;
    private int mimeType;
    private int maxSelect;
    private boolean multiple;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mimeType = getIntent().getIntExtra(MIME_TYPE, 0);
        maxSelect = getIntent().getIntExtra(MAX_SELECT, 9);
        multiple = maxSelect > 1;
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xff393a3e);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        root.addView(bar);
        TextView back = text("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        TextView title = text(mimeType == 2 ? "视频" : mimeType == 1 ? "图片" : "相机胶卷");
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = text("完成");
        done.setVisibility(multiple ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    deliver(selected);
                }
            }
        });
        bar.addView(done);
        // Rows are plain file names, with a check mark when picked and m:ss for videos, where the
        // library shows a grid of thumbnails.
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            load();
        }
    }

    private TextView text(String s) {
        TextView view = new TextView(this);
        view.setText(s);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        load();
    }

    private void load() {
        media.clear();
        if (mimeType != 1) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        }
        if (mimeType != 2) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        }
        if (media.isEmpty()) {
            for (String dir : new String[]{Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
                scan(Environment.getExternalStoragePublicDirectory(dir));
            }
        }
        refresh();
    }

    private void query(Uri uri, boolean video) {
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " desc");
        } catch (RuntimeException ignored) {
        }
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null && new File(path).isFile()) {
                media.add(new LocalMedia(path, cursor.getString(1), video ? cursor.getLong(2) : 0));
            }
        }
        cursor.close();
    }

    private void scan(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f);
                continue;
            }
            String type = typeOf(f.getName());
            if (type != null && (mimeType == 0 || type.startsWith(mimeType == 2 ? "video" : "image"))) {
                media.add(new LocalMedia(f.getAbsolutePath(), type, 0));
            }
        }
    }

    private static String typeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        int dot = n.lastIndexOf('.');
        String ext = dot < 0 ? "" : n.substring(dot + 1);
        switch (ext) {
            case "mp4": case "3gp": case "webm": case "mkv": return "video/" + ext;
            case "mov": return "video/quicktime";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": case "gif": case "webp": return "image/" + ext;
            default: return null;
        }
    }

    private void refresh() {
        adapter.clear();
        adapter.add(mimeType == 2 ? "拍摄视频" : "拍照");
        for (LocalMedia m : media) {
            String time = m.getDuration() > 0 ? String.format(Locale.ROOT, "  %d:%02d", m.getDuration() / 60000, m.getDuration() / 1000 % 60) : "";
            adapter.add((selected.contains(m) ? "✓ " : "") + new File(m.getPath()).getName() + time);
        }
        done.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + maxSelect + ")");
    }

    private void onRowClick(int position) {
        if (position == 0) {
            Intent capture = new Intent(mimeType == 2 ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            if (capture.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(capture, REQUEST_CAMERA);
            } else {
                Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        LocalMedia m = media.get(position - 1);
        if (!multiple) {
            ArrayList<LocalMedia> one = new ArrayList<>();
            one.add(m);
            deliver(one);
            return;
        }
        if (!selected.remove(m)) {
            if (selected.size() >= maxSelect) {
                Toast.makeText(this, "你最多可以选择" + maxSelect + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(m);
        }
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                path = cursor.moveToFirst() ? cursor.getString(0) : null;
                cursor.close();
            }
        }
        if (path != null) {
            selected.add(new LocalMedia(path, mimeType == 2 ? "video/mp4" : "image/jpeg", 0));
            deliver(selected);
        }
    }

    private void deliver(ArrayList<LocalMedia> items) {
        setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(items)));
        finish();
    }
}
