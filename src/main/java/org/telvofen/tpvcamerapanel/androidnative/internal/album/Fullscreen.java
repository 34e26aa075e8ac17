/*
 * Reads the Img passed under the extra "Img" and shows its file's last-modified time. A snapshot
 * is shown as a decoded bitmap; a video gets the video view and the custom media controller
 * instead of the image view. Back just finishes. Delete first asks for confirmation, then removes
 * the file and finishes with RESULT_OK so the calling album knows to reload. Every view is reached
 * through the binding inflated in onCreate.
 */
package org.telvofen.tpvcamerapanel.androidnative.internal.album;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.telvofen.tpvcamerapanel.R;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.modals.Img;
import org.telvofen.tpvcamerapanel.databinding.ActivityFullscreenBinding;

/**
 * Shows one album item (extra "Img") full screen: a snapshot, or a video with its controls. The
 * delete button removes the file and returns to the album, which reloads.
 */
public class Fullscreen extends AppCompatActivity {
    private ActivityFullscreenBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFullscreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The extra must hold a media Img, not a header: a header's path is null, and new
        // File(null) throws.
        Img img = (Img) getIntent().getSerializableExtra("Img");
        File file = new File(img.getContentUrl());
        // The time is formatted in the default locale. A file that no longer exists has
        // lastModified 0, so the epoch would be shown.
        binding.date.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(file.lastModified())));
        if (img.isVideo()) {
            binding.imageView.setVisibility(View.GONE);
            binding.videoView.setVisibility(View.VISIBLE);
            binding.mediaController.setVisibility(View.VISIBLE);
            // setMediaPlayer registers the prepared, completion and error listeners, so it runs
            // before setVideoURI starts loading.
            binding.mediaController.setMediaPlayer(binding.videoView);
            binding.videoView.setVideoURI(Uri.fromFile(file));
        } else {
            // The snapshot is decoded at full size straight from its absolute path.
            binding.imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
        binding.selectionBack.setOnClickListener(v -> finish());
        binding.selectedimageDelete.setOnClickListener(v -> new AlertDialog.Builder(this, R.style.AlertDialogThemeMessageList)
                .setMessage(R.string.delete_confirmation)
                .setNegativeButton(R.string.album_delete_cancel, null)
                .setPositiveButton(R.string.album_delete, (dialog, which) -> {
                    file.delete();
                    // RESULT_OK is the only signal to the caller that the file was deleted.
                    setResult(RESULT_OK);
                    finish();
                })
                .show());
    }
}
