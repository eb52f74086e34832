package com.ellano.duokai_box.backup;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The file browser's list as LookFileActivity builds it: BaseAdapter over file_layout rows,
 * bound through the data binding mapper; each row shows its file's name and a tap selects it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListBindingTest {

    @Test
    public void rowsShowFileNamesAndTapSelectsTheFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "browse");
        File folder = new File(dir, "shared_prefs");
        folder.mkdirs();
        File file = new File(dir, "notes.txt");
        file.createNewFile();

        List<File> selected = new ArrayList<>();
        ArrayList<FileModel> files = new ArrayList<>();
        files.add(new FileModel(folder, selected::add));
        files.add(new FileModel(file, selected::add));

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new BaseAdapter<>(context, files, R.layout.file_layout));
        FrameLayout parent = new FrameLayout(context);
        parent.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        assertEquals("shared_prefs", ((TextView) list.getChildAt(0).findViewById(R.id.file_name)).getText().toString());
        assertEquals("notes.txt", ((TextView) list.getChildAt(1).findViewById(R.id.file_name)).getText().toString());

        list.getChildAt(1).performClick();
        assertEquals(List.of(file), selected);
    }
}
