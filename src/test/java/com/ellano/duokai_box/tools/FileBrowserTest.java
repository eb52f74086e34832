package com.ellano.duokai_box.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.LookFileActivity;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Me -> Settings -> five taps on the title open the file browser, which lists the app's data folder and opens a folder. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    @Rule
    public final ToolsApp app = new ToolsApp();

    private static List<String> names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.file_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void theBrowserListsTheFilesOfTheAppsDataFolder() throws Exception {
        app.start();
        File kept = new File(app.main.getFilesDir(), "kept.txt");
        assertTrue(kept.createNewFile());

        app.clickTab(app.main.getString(R.string.mine_page));
        app.main.findViewById(R.id.btn_setting).performClick();
        Activity settings = ToolsApp.follow(app.main);
        assertTrue(settings instanceof SettingActivity);
        for (int i = 0; i < 5; i++) settings.findViewById(R.id.titlebar_title).performClick();
        Activity browser = ToolsApp.follow(settings);
        assertTrue(browser instanceof LookFileActivity);

        RecyclerView list = browser.findViewById(R.id.recyclerview);
        File data = new File(browser.getApplicationInfo().dataDir);
        assertEquals(data.getPath(), ((TextView) browser.findViewById(R.id.text)).getText().toString());
        List<String> shown = names(list);
        assertEquals(data.list().length, shown.size());
        assertTrue(shown.contains(kept.getParentFile().getName()));

        list.getChildAt(shown.indexOf(kept.getParentFile().getName())).performClick();
        assertEquals(kept.getParent(), ((TextView) browser.findViewById(R.id.text)).getText().toString());
        assertTrue(names(list).contains("kept.txt"));
    }
}
