/*
 * Shows the playback screen. onCreate inflates the layout through view binding and makes it the
 * content, then sets up the toolbar. That setup disables the translucent status bar and colours
 * it, installs the toolbar as the action bar, and sets the title to a literal "Playback". It also
 * gives the toolbar a back icon whose click finishes the activity.
 */
package org.telvofen.tpvcamerapanel.androidnative.internal;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import org.telvofen.tpvcamerapanel.R;
import org.telvofen.tpvcamerapanel.databinding.ActivityPlaybackBinding;

public class PlaybackActivity extends AppCompatActivity {

    private ActivityPlaybackBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding  = ActivityPlaybackBinding.inflate(getLayoutInflater());
        final View root = binding.getRoot();
        setContentView(root);

        initToolBar();
    }

    private void initToolBar(){

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.toolbar_bar_background));
        // The toolbar must be installed as the action bar before its title and navigation are
        // configured.
        setSupportActionBar(binding.idToolbar);

        // The title is a fixed string rather than a string resource.
        binding.toolbarTitle.setText("Playback");

        binding.idToolbar.setNavigationIcon(R.mipmap.panelback);
        binding.idToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
