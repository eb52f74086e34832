/*
 * Shows a one-level file browser that starts at the app's private data directory and lists each
 * entry of the current directory in a RecyclerView. showDirectory refills the shared files list
 * and records currentDir. Tapping a row calls onFolderSelected, which descends into directories,
 * and a click on R.id.button moves to the parent of currentDir.
 */
package com.ellano.duokai_box;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellano.duokai_box.backup.BaseAdapter;
import com.ellano.duokai_box.backup.FileModel;
import com.ellano.duokai_box.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class LookFileActivity extends BaseActivity {

    ArrayList<FileModel> files = new ArrayList<>();
    File currentDir;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.text)
    TextView text;
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        ButterKnife.bind(this);
        adapter = new BaseAdapter<>(this, files, R.layout.file_layout);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        showDirectory(new File(getApplicationInfo().dataDir));
    }

    /**
     * listFiles returns null for a path that is not a readable directory. In that case the method
     * returns before touching the title, the list or currentDir, so the previous listing stays on
     * screen.
     */
    private void showDirectory(File dir) {
        File[] listFiles = dir.listFiles();
        if (listFiles == null) {
            return;
        }
        text.setText(dir.getPath()+"");
        files.clear();
        this.currentDir = dir;
        for (File file : listFiles) {
            // Each row model gets onFolderSelected as its callback, so row selections come back
            // into this activity.
            files.add(new FileModel(file, this::onFolderSelected));
        }
        adapter.notifyDataSetChanged();

    }

    public void onFolderSelected(File file) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            showDirectory(file);
        }
    }

    @OnClick({R.id.button, R.id.button2})
    public void onClick(View view) {
        if (view.getId() == R.id.button) {
            showDirectory(currentDir.getParentFile());
        }
    }
}
