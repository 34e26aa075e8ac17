/*
 * Shows saved images in a four-column grid with full-width header rows. A tap either opens one
 * image full screen or, in selection mode, toggles it for deletion. start runs a permission check
 * through PermUtil, then launches the activity with the device id extra. State is held in
 * selectionList and selectionModeOn, and onSelectionListener routes each tap by that flag.
 * updateImages reloads the grid through ImageVideoFetcher and drops the selection, while
 * defaultView leaves selection mode. Both run after a delete, and again when Fullscreen returns
 * with request code 1.
 */
package org.telvofen.tpvcamerapanel.androidnative.internal.album;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.telvofen.tpvcamerapanel.R;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.adapters.MainImageAdapter;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.interfaces.OnSelectionListener;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.interfaces.WorkFinish;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.modals.Img;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.utility.DeleteFiles;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.utility.HeaderItemDecoration;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.utility.ImageVideoFetcher;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.utility.PermUtil;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.utility.Utility;

public class AlbumActivity extends AppCompatActivity {
    /**
     * Static, so it holds the id read from the device_id extra by the most recently initialized
     * instance.
     */
    public static String mDevId;
    ImageView close;
    /**
     * Set in initialize from 56 dp, converted by Utility.convertDpToPixel.
     */
    public static float TOPBAR_HEIGHT;
    public static final String SNAPSHOT_FOLDER_NAME = "Camera";
    ImageView delete;
    LinearLayout delete_layout;
    AlertDialog alertDialog;
    private static final String OPTIONS = "options";
    /**
     * Images picked for deletion. It is emptied on every reload, and select-all replaces it with
     * the adapter's whole item list.
     */
    private Set<Img> selectionList = new HashSet<Img>();
    private RecyclerView recyclerView;
    private MainImageAdapter mainImageAdapter;
    private int status_bar_height = 0;
    private View topbar;
    private TextView selectall, cancelall, selection_check;
    private ImageView back_arrow;
    private static ImageVideoFetcher imageVideoFetcher;
    ImageVideoFetcher.ModelList modelLists = null;
    private boolean selectionModeOn = false;

    /**
     * The activity is launched from the permission callback whatever Boolean that callback
     * receives.
     */
    public static void start(Activity context, String devId) {
        PermUtil.checkForCamaraWritePermissions(context, new WorkFinish() {
            @Override
            public void onWorkFinish(Boolean check) {
                Intent intent = new Intent(context, AlbumActivity.class);
                intent.putExtra("device_id", devId);
                context.startActivity(intent);
            }
        });
    }

    public void fullScreen(Img img, int position) {
        Intent intent = new Intent(getApplicationContext(), Fullscreen.class);
        intent.putExtra("Img", img);
        // Request code 1 is what onActivityResult checks before it resets and reloads the grid.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_lib);
        selectionList.clear();
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(AlbumActivity.this, R.style.AlertDialogThemeMessageList);
                builder.setMessage(getResources().getString(R.string.delete_confirmation));
                builder.setNegativeButton(getResources().getString(R.string.album_delete_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // alertDialog is assigned just before show, so it is set by the time
                        // either button can be clicked.
                        alertDialog.dismiss();
                    }
                });
                builder.setPositiveButton(getResources().getString(R.string.album_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The set is copied into a list before deletion, because the completion
                        // callback clears selectionList.
                        ArrayList arrayList = new ArrayList<Img>(selectionList);
                        new DeleteFiles(AlbumActivity.this, arrayList, new DeleteFiles.IListener() {
                            @Override
                            public void onPostExecute() {
                                // After files are deleted: drop the selection, leave selection
                                // mode, reload the grid, then close the dialog.
                                selectionList.clear();
                                defaultView();
                                updateImages();
                                alertDialog.dismiss();
                            }

                        }).execute();
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        });
        selectall = findViewById(R.id.selectall);
        cancelall = findViewById(R.id.cancelall);
        delete_layout = findViewById(R.id.delete_layout);
        close = findViewById(R.id.close);
        selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter marks every item, and selectionList is rebuilt from the adapter's
                // full list. The button then swaps to cancel-all.
                mainImageAdapter.selectall();
                selectionList.clear();
                selectionList.addAll(mainImageAdapter.getItemList());
                selectall.setVisibility(View.GONE);
                cancelall.setVisibility(View.VISIBLE);
            }
        });
        cancelall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unmarks every item and empties the selection, but stays in selection mode.
                mainImageAdapter.unselectall();
                selectionList.clear();
                cancelall.setVisibility(View.GONE);
                selectall.setVisibility(View.VISIBLE);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        initialize();
        // The delete bar stays hidden until the user enters selection mode.
        delete_layout.setVisibility(View.GONE);
    }


    private void initialize() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The display cutout mode field only exists from API 28 on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        Window window = getWindow();
        // The status bar is made opaque and drawn by the window, so the color set next takes
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.toolbar_bar_background));

        Utility.getScreenSize(this);
        mDevId = getIntent().getStringExtra("device_id");

        this.status_bar_height = Utility.getStatusBarSizePort(this);
        this.topbar = findViewById(R.id.topbar);

        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        selection_check = findViewById(R.id.selection_check);

        TOPBAR_HEIGHT = Utility.convertDpToPixel(56, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView = findViewById(R.id.recyclerView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, this.status_bar_height, 0, 0);

        this.mainImageAdapter = new MainImageAdapter(this);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // Header rows span all four columns and other items take one. A header followed by five
        // images lays out as the header row, a row of four, then a row of one.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return mainImageAdapter.getItemViewType(i) == MainImageAdapter.HEADER ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The selection listener is registered before the adapter is attached, so taps are routed
        // from the first layout.
        mainImageAdapter.addOnSelectionListener(onSelectionListener);
        recyclerView.setAdapter(mainImageAdapter);
        recyclerView.addItemDecoration(new HeaderItemDecoration(this, this.mainImageAdapter));
        // Entering selection mode swaps the check button for select-all and the back arrow for
        // close, and shows the delete bar. The adapter is also told to grey its items.
        selection_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionModeOn = true;
                selection_check.setVisibility(View.GONE);
                selectall.setVisibility(View.VISIBLE);
                mainImageAdapter.selectallgrey(true);
                delete_layout.setVisibility(View.VISIBLE);
                back_arrow.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);

            }
        });
        updateImages();
    }


    /**
     * Taps depend on selectionModeOn. In selection mode a second tap on an image deselects it;
     * otherwise the image opens full screen.
     */
    private OnSelectionListener onSelectionListener = new OnSelectionListener() {
        @Override
        public void onClick(Img img, View view, int position, ArrayList<Img> list) {

            if (selectionModeOn) {
                if (selectionList.contains(img)) {
                    selectionList.remove(img);
                    mainImageAdapter.select(false, position);
                } else {
                    // The grid position is stored on the image before it is kept or passed on.
                    img.setPosition(position);
                    selectionList.add(img);
                    mainImageAdapter.select(true, position);
                }
            } else {
                img.setPosition(position);
                fullScreen(img, position);
            }
        }
    };

    /**
     * The fetch runs asynchronously. On completion it replaces the adapter's items and empties
     * selectionList, so any earlier selection is lost.
     */
    private void updateImages() {
        new ImageVideoFetcher(this, new ImageVideoFetcher.IListener() {
            @Override
            public void onPostExecute(ImageVideoFetcher.ModelList modelList) {
                mainImageAdapter.clearList();
                selectionList.clear();
                mainImageAdapter.addImageList(modelList.getLIST());
                mainImageAdapter.notifyDataSetChanged();
                // An empty result hides the grid and the selection button and shows the empty-list
                // message instead.
                if (modelList.getLIST().isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    findViewById(R.id.message_list_empty).setVisibility(View.VISIBLE);
                    selection_check.setVisibility(View.GONE);
                    selectall.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    findViewById(R.id.message_list_empty).setVisibility(View.GONE);
                    selection_check.setVisibility(View.VISIBLE);
                    // Select-all stays hidden until selection mode is entered.
                    selectall.setVisibility(View.GONE);
                }
            }

        }).execute();
    }

    /**
     * Leaves selection mode and restores every toolbar control to browsing mode. The adapter
     * redraws, so the grey and check marks clear.
     */
    private void defaultView() {
        selectionModeOn = false;
        mainImageAdapter.unselectall();
        selection_check.setVisibility(View.VISIBLE);
        selectall.setVisibility(View.GONE);
        cancelall.setVisibility(View.GONE);
        mainImageAdapter.selectallgrey(false);
        delete_layout.setVisibility(View.GONE);
        back_arrow.setVisibility(View.VISIBLE);
        close.setVisibility(View.GONE);
        selectionList.clear();
        mainImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // While in selection mode, Back leaves the mode instead of closing; the close button and
        // back arrow both route here.
        if (selectionModeOn) {
            defaultView();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from Fullscreen resets selection mode and reloads the grid, whatever
        // resultCode is.
        if (requestCode == 1) {
            defaultView();
            updateImages();
        }
    }
}
