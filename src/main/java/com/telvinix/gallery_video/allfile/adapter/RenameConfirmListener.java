/*
 * Applies the name typed in the rename dialog to a video file while keeping its old extension. An
 * empty entry only marks the field with an error and leaves the dialog open. Otherwise the dialog
 * closes, VideoListAdapter.renameFile renames the file on disk and updates the media index, and on
 * success the list refreshes and the hosting activity finishes; on failure a toast is shown.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

class RenameConfirmListener implements View.OnClickListener {
    final MenuItemListener menuItemListener;
    final AlertDialog dialog2;
    final EditText renameFileField;
    /**
     * Absolute path captured when the dialog opened, so later changes to the list do not alter
     * which file gets renamed.
     */
    final String oldPath;
    final File file2;

    RenameConfirmListener(MenuItemListener menuItemListener, AlertDialog dialog2, EditText renameFileField,String oldPath,File file) {
        this.menuItemListener = menuItemListener;
        this.dialog2 = dialog2;
        this.renameFileField = renameFileField;
        this.oldPath = oldPath;
        this.file2 = file;
    }

    @Override
    public void onClick(View view) {
        String newName = renameFileField.getText().toString();
        if (newName.isEmpty() || newName.equals("")) {
            renameFileField.setError("Please Enter Name");

        } else {
            // The dialog closes before renaming, so a failure is only reported by toasts.
            dialog2.dismiss();
            String extend =oldPath.substring(0,oldPath.lastIndexOf("/"));
            String RaName = this.file2.getName();
            // The extension with its dot, or nothing when the old name has no dot.
            String extension2 = RaName.substring(VideoListAdapter.stripExtension(RaName).length());
            StringBuilder builder = VideoListAdapter.createBuilder(extend);
            builder.append(File.separator);
            builder.append(renameFileField.getText().toString());
            builder.append(extension2);
            builder.toString();
            VideoListAdapter adapter3 = menuItemListener.menuClickListener.adapter;
            // With input "holiday" and old name "clip.mp4" the target name is "holiday.mp4" in the
            // same directory as the old file.
            if (VideoListAdapter.renameFile(new File(oldPath),VideoListAdapter.concatNames(newName,extension2), adapter3.context)) {
                adapter3.notifyDataSetChanged();
                ((Activity) adapter3.context).finish();
            }
            else
            {
                Toast.makeText(adapter3.context,"Error",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
