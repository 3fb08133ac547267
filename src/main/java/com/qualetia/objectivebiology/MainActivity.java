/*
 * Shows the chapter list, starts the chapter reader for the tapped position, and owns the
 * night-mode flag that readers opened later read. The options menu copies that flag into a
 * checkable item each time it is built and flips it on tap. The menu's other item opens Hint.
 */
package com.qualetia.objectivebiology;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    /**
     * The viewers read this flag when they load, so a change shows in the next opened chapter.
     */
    public static boolean isNightMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // the list shows "Chapter 1" to "Chapter 39"; the tapped position is the chapter index
        ListView chapters = findViewById(R.id.chapters);
        chapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, SecondActivity.class);
                // The position is boxed as an Integer, so the Serializable overload of putExtra is
                // chosen and the reader gets it back as a serializable extra; position 0 means
                // Chapter 1.
                intent.putExtra("selectedId", Integer.valueOf(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // A rebuilt menu copies the static flag, so the check mark stays in step after the
        // activity is recreated.
        menu.findItem(R.id.night_mode).setChecked(isNightMode);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.night_mode) {
            isNightMode = !isNightMode;
            item.setChecked(isNightMode);
        } else if (item.getItemId() == R.id.guide_answers) {
            startActivity(new Intent(MainActivity.this, Hint.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
