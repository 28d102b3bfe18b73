/*
 * Shows the shell listing as the first screen, with directories ahead of files, and opens
 * SubdirectoryActivity for the tapped entry. onCreate fills the list through DisplayDirectorylist
 * before it installs the click handler. Both read the same arraylistFile, so a tapped position
 * indexes the list the adapter shows.
 */
package com.valtavel.hexeditor.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtavel.hexeditor.Adapter.DirectoryListAdapter;
import com.valtavel.hexeditor.General.Constant;
import com.valtavel.hexeditor.General.ShellExecuter;
import com.valtavel.hexeditor.Model.GS_filelist;
import com.valtavel.hexeditor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DirectoryActivity extends AppCompatActivity {
    private Context mContext;
    /**
     * DisplayDirectorylist replaces this list, and the click handler reads it by position, so it
     * must stay the list the adapter was given.
     */
    ArrayList<GS_filelist> arraylistFile = new ArrayList<GS_filelist>();
    private ListView lvDirectory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory);
        mContext = this;
        lvDirectory = (ListView) findViewById(R.id.listview);
        DisplayDirectorylist();
        lvDirectory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is passed as stored: directory names carry a leading "/" from
                // ShellExecuter, while file names have none.
                String str = arraylistFile.get(position).getStrName();
                Intent ihome = new Intent(DirectoryActivity.this, SubdirectoryActivity.class);
                ihome.putExtra(Constant.SelectedDirectory, str);
                startActivity(ihome);
            }
        });
    }


    private void DisplayDirectorylist() {
        arraylistFile = new ArrayList<GS_filelist>();
        ShellExecuter exe = new ShellExecuter();
        arraylistFile = exe.ExecutershellCommand();
        // The arguments are swapped so that flagged entries (directories) come first.
        // Collections.sort is stable, so each group keeps the order the listing produced.
        Collections.sort(arraylistFile, new Comparator<GS_filelist>() {
            @Override
            public int compare(GS_filelist emp1, GS_filelist emp2) {
                return Boolean.compare(emp2.isFlag(), emp1.isFlag());
            }
        });
        DirectoryListAdapter adapter = new DirectoryListAdapter(this, arraylistFile);
        lvDirectory.setAdapter(adapter);
    }
}
