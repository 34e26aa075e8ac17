/*
 * Robolectric tests for the album screen. Before each test a snapshot file and a video file are
 * written under a Camera folder in external storage for device dev1. The album is then opened
 * through AlbumActivity.start from a plain host activity, and the intent the host started is used
 * to build it. The tests check four things: the grid lists a day header plus both items; deleting
 * one item from Fullscreen removes only that file and finishes with RESULT_OK; select-all then
 * delete removes both files and shows the empty message; and without the storage permission, start
 * asks for it instead of opening the album.
 */
package org.telvofen.tpvcamerapanel.androidnative.internal.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.telvofen.tpvcamerapanel.CloudDevices;
import org.telvofen.tpvcamerapanel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumActivityTest {
    /**
     * Written fresh by saveCameraFiles before each test; the delete tests check afterwards whether
     * these files still exist on disk.
     */
    private File snapshot;
    private File video;

    @Before
    public void saveCameraFiles() throws IOException {
        // The snapshot goes in Camera/dev1 and the video in Camera/Thumbnail/dev1. The first test
        // expects both under a single day header.
        File root = new File(Environment.getExternalStorageDirectory(), "Camera");
        snapshot = write(new File(root, "dev1/1700000000000.png"));
        video = write(new File(root, "Thumbnail/dev1/1700000001000.mp4"));
        // Makes the video two seconds newer than the snapshot. The first test relies on this
        // order: header at 0, video at 1, snapshot at 2.
        video.setLastModified(snapshot.lastModified() + 2000);
    }

    /**
     * Creates any missing parent folders, then writes three bytes so the file exists with content.
     * It returns the same File so the caller can assign it in one step.
     */
    private static File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        return file;
    }

    private AlbumActivity openAlbum() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before start, because the last test shows that start requests
        // WRITE_EXTERNAL_STORAGE instead of opening the album when the permission is missing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A bare AppCompatActivity acts as the launching panel. getNextStartedActivity on its
        // shadow yields the intent fired by start, and that intent builds the album with its
        // extras.
        AppCompatActivity panel = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlbumActivity.start(panel, "dev1");
        Intent intent = shadowOf(panel).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        // The grid may fill after setup returns, so this waits for either items in the grid or a
        // visible empty message; accepting either keeps an empty album from stalling the wait.
        CloudDevices.waitFor(() -> grid.getAdapter().getItemCount() > 0 || album.findViewById(R.id.message_list_empty).getVisibility() == View.VISIBLE);
        return album;
    }

    @Test
    public void listsSavedItemsAndDeletesOneFromFullScreen() {
        AlbumActivity album = openAlbum();
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        // one day header, then the video (newest) and the snapshot
        assertEquals(3, grid.getAdapter().getItemCount());
        // View type 1 is what the test expects for the day header at position 0.
        assertEquals(1, grid.getAdapter().getItemViewType(0));

        // Measuring and laying out the RecyclerView at 1080x1920 makes it create view holders;
        // without this, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Position 2 is the snapshot (header at 0, newer video at 1). Clicking it is expected to
        // start Fullscreen.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent full = shadowOf(album).getNextStartedActivity();
        assertEquals(Fullscreen.class.getName(), full.getComponent().getClassName());

        Fullscreen screen = Robolectric.buildActivity(Fullscreen.class, full).setup().get();
        screen.findViewById(R.id.selectedimage_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the confirm button posted to the main thread before the file and result
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(snapshot.exists());
        assertTrue(video.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void selectAllAndDeleteEmptiesTheAlbum() {
        AlbumActivity album = openAlbum();
        // Selection mode is switched on through selection_check before selectall. The visible
        // cancelall is taken as the sign that the selection took effect.
        album.findViewById(R.id.selection_check).performClick();
        album.findViewById(R.id.selectall).performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.cancelall).getVisibility());
        album.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the empty message instead of idling the looper once; the file and visibility
        // checks run only after it appears.
        CloudDevices.waitFor(() -> album.findViewById(R.id.message_list_empty).getVisibility() == View.VISIBLE);
        assertFalse(snapshot.exists());
        assertFalse(video.exists());
        assertEquals(View.VISIBLE, album.findViewById(R.id.message_list_empty).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void withoutStoragePermissionTheAlbumAsksAndDoesNotOpen() {
        // Unlike openAlbum, no permission is granted here, so start should launch the system
        // permission request instead of the album.
        AppCompatActivity panel = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlbumActivity.start(panel, "dev1");
        Intent next = shadowOf(panel).getNextStartedActivity();
        // Robolectric records the permission request as a started activity with this action. Once
        // it is taken, no other started activity may remain, which shows the album never launched.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next.getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(panel).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(panel).getNextStartedActivity());
    }
}
