/*
 * Confirms a deletion from the delete dialog by handing the row's position to the video adapter's
 * PositionListener, then closing the dialog.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DeleteConfirmListener implements View.OnClickListener {
    final MenuItemListener menuItemListener;
    final AlertDialog dialog;

    DeleteConfirmListener(MenuItemListener menuItemListener, AlertDialog dialog) {
        this.menuItemListener = menuItemListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Walks back through the menu listeners to reach the bind-time position and the adapter's
        // listener.
        menuItemListener.menuClickListener.adapter.itemListener.onDeleteConfirmed(menuItemListener.menuClickListener.position);
        dialog.dismiss();
    }
}
