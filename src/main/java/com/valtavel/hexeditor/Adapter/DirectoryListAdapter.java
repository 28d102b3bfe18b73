/*
 * Binds GS_filelist entries to list_item_folder rows, showing each name with a directory or file
 * icon chosen by its flag. The adapter holds the caller's list itself, so the activities' click
 * handlers index the same list. getItem and getItemId return placeholders, since those handlers
 * read their own list instead.
 */
package com.valtavel.hexeditor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtavel.hexeditor.Model.GS_filelist;
import com.valtavel.hexeditor.R;

import java.util.ArrayList;

public class DirectoryListAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<GS_filelist> arrayList; // entries shown in the list

    public DirectoryListAdapter(Context ctx, ArrayList<GS_filelist> theDirectorylist) {
        context = ctx;
        arrayList = theDirectorylist;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHandler viewHandler;
        // Rows are recycled: a row is inflated only when no convertView is offered. Its views are
        // cached in a ViewHandler stored as the tag, so reuse skips findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_folder, parent, false);
            viewHandler = new ViewHandler();
            viewHandler.title = (TextView) convertView.findViewById(R.id.tvfoldername);
            viewHandler.ivDirectory = (ImageView) convertView.findViewById(R.id.ivdirectory);
            viewHandler.ivFile = (ImageView) convertView.findViewById(R.id.ivfile);
            convertView.setTag(viewHandler);
        } else {
            viewHandler = (ViewHandler) convertView.getTag();
        }
        try {
            String str = arrayList.get(position).getStrName();
            // INVISIBLE rather than GONE keeps the icon slot's space, so names line up whatever
            // the entry type.
            if (arrayList.get(position).isFlag()) {
                viewHandler.ivDirectory.setVisibility(View.VISIBLE);
                viewHandler.ivFile.setVisibility(View.INVISIBLE);
            } else {
                viewHandler.ivDirectory.setVisibility(View.INVISIBLE);
                viewHandler.ivFile.setVisibility(View.VISIBLE);
            }
            viewHandler.title.setText(str);
        } catch (Exception ex) {

        }
        return convertView;
    }

    class ViewHandler {
        TextView title;
        ImageView ivDirectory;
        ImageView ivFile;
    }
}
