/*
 * Handles the buttons of the storage-permission rationale dialog that Gallery194332 shows: OK
 * requests WRITE_EXTERNAL_STORAGE with the owner's stored permissionRequestCode so the answer
 * returns to its onRequestPermissionsResult, and other buttons do nothing.
 */
package com.mivorio.dev771023.app928498;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery194332 owner;

    PermissionRationaleListener(Gallery194332 screen) {
        owner = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(owner,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        owner.permissionRequestCode);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
                break;
        }
    }
}
