/*
 * Runs the video row menu's four actions: share, delete, rename and properties. Each reads the
 * video at the click listener's position from the static VideoListAdapter.videoList and uses that
 * item's getUri value, turned into a string, as a file path. Delete and rename only open dialogs
 * here; their confirm buttons pass the work to DeleteConfirmListener and RenameConfirmListener,
 * which reach the adapter through this object. The dialogs use VideoListAdapter's static helpers
 * for centring and size text.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import com.telvinix.gallery_video.allfile.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final MenuClickListener menuClickListener;

    MenuItemListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Ids not listed fall through with nothing done.
        switch (menuItem.getItemId()) {
            case R.id.share:
                File file = new File(String.valueOf(VideoListAdapter.videoList.get(menuClickListener.position).getUri()));
                // FileProvider builds a content URI under the authority "<package name>.provider",
                // which must match a provider the app declares; a file outside its configured
                // paths makes getUriForFile throw.
                Uri videoURI = FileProvider.getUriForFile(menuClickListener.adapter.context, menuClickListener.adapter.context.getApplicationContext()
                        .getPackageName() + ".provider", file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Video Title");
                // Lets the app chosen in the chooser read the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                menuClickListener.adapter.context.startActivity(Intent.createChooser(shareIntent, "Share Video!"));
                break;

            // to delete file
            case R.id.delete:

                AlertDialog.Builder builder = new AlertDialog.Builder(menuClickListener.adapter.context);
                LayoutInflater layoutInflater = LayoutInflater.from(menuClickListener.adapter.context);
                // Inflated with no parent because the dialog supplies its own container once
                // setView is called.
                @SuppressLint("InflateParams") View dialogView = layoutInflater.inflate(R.layout.delete_file, null);
                builder.setView(dialogView);
                // The delete dialog runs in two steps: cancel only dismisses, while delete calls
                // back through DeleteConfirmListener.
                final AlertDialog dialog = builder.create();
                // Set dialog gravity to center
                VideoListAdapter.setDialogGravity(dialog, Gravity.CENTER)
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                TextView cancel = dialogView.findViewById(R.id.cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // The confirm button gets this listener and the dialog so it can read the position
                // and close the dialog afterwards.
                TextView save = (TextView) dialogView.findViewById(R.id.delete_btn);
                save.setOnClickListener(new DeleteConfirmListener( this,dialog));
                break;

            case R.id.rename:

                File file2 = new File(String.valueOf(VideoListAdapter.videoList.get(menuClickListener.position).getUri()));
                // Kept as the absolute path so the confirm listener renames the file that was on
                // screen when the dialog opened.
                final String oldPath = file2.getAbsolutePath();

                AlertDialog.Builder builder2 = new AlertDialog.Builder(menuClickListener.adapter.context);
                LayoutInflater layoutInflater2 = LayoutInflater.from(menuClickListener.adapter.context);
                @SuppressLint("InflateParams") View dialogView2 = layoutInflater2.inflate(R.layout.rename_file, null);
                final EditText renameFileField = (EditText) dialogView2.findViewById(R.id.rename_txt);
                builder2.setView(dialogView2);

                final AlertDialog dialog2 = builder2.create();
                // Set dialog gravity to center
                VideoListAdapter.setDialogGravity(dialog2, Gravity.CENTER)
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog2.show();
                // The field starts with the name minus its last extension, e.g. "clip.mp4" shows
                // "clip"; the confirm listener adds the extension back.
                renameFileField.setText(VideoListAdapter.stripExtension(file2.getName()));

                TextView cancel2 = dialogView2.findViewById(R.id.cancel_btn);
                TextView save2 = (TextView) dialogView2.findViewById(R.id.submit_btn);
                cancel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog2.dismiss();
                    }
                });
                // Hands over the field, the old path and the file so the new name can be read and
                // the old extension kept when the user confirms.
                save2.setOnClickListener(new RenameConfirmListener(this, dialog2, renameFileField, oldPath,file2));
                break;

            case R.id.property:
                File file3 = new File(String.valueOf(VideoListAdapter.videoList.get(menuClickListener.position).getUri()));
                // Gives a size such as "1.5KB", or "Unknown" when the path is not a regular file.
                String fileSize = VideoListAdapter.formatFileSize(file3);

                AlertDialog.Builder builder3 = new AlertDialog.Builder(menuClickListener.adapter.context);
                LayoutInflater SetImageLabel2 = LayoutInflater.from(menuClickListener.adapter.context);
                @SuppressLint("InflateParams") View dialogView3 = SetImageLabel2.inflate(R.layout.properties_file, null);
                // Day, month and year with two-digit day and month, separated by dashes.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                // lastModified gives 0 for a missing file, so such a file shows the epoch's date.
                String lastModDate = simpleDateFormat.format(new Date(file3.lastModified()));
                TextView fileName = (TextView) dialogView3.findViewById(R.id.file_txt);
                TextView date = (TextView) dialogView3.findViewById(R.id.date_txt);
                TextView size = (TextView) dialogView3.findViewById(R.id.file_size_txt);
                TextView location = (TextView) dialogView3.findViewById(R.id.location_txt);
                RelativeLayout okButton = dialogView3.findViewById(R.id.ok_btn);
                fileName.setText(file3.getName());
                date.setText(lastModDate);
                size.setText(fileSize);
                location.setText(""+ file3.getAbsolutePath());
                builder3.setView(dialogView3);
                final AlertDialog dialog3 = builder3.create();

                // Set dialog gravity to center
                VideoListAdapter.setDialogGravity(dialog3, Gravity.CENTER)
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog3.show();

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog3.dismiss();
                    }
                });
                break;
        }
        // Returns false for every item, handled or not.
        return false;
    }
}
