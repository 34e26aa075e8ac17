/*
 * Lists one camera's detection messages, for the device id read from the "extra_camera_uuid"
 * intent extra, and lets the user filter, view and delete them. Startup runs in a chain. onCreate
 * builds the presenter, then the views, then the toolbar. initView asks the presenter for the
 * classification list, and updateClassificationList then issues the first message query, whose
 * result arrives in updateMessageList and is pushed into the adapter. The date dialog and the
 * classification dialog each re-query using the shared mSelectedDate and mClassifySelected state.
 * Calendar page changes request detection days, which onSelectableDays applies only while the
 * dialog's calendar is still held in mCalendarView. Selection mode is shared between the toolbar
 * buttons and the adapter. Deletion passes through a confirmation dialog to the presenter and
 * finishes in onDeleteSuccess or onError.
 */
package org.telvofen.tpvcamerapanel.androidnative.internal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.telvofen.tpvcamerapanel.R;
import org.telvofen.tpvcamerapanel.androidnative.internal.adapter.MessageListAdapter;
import org.telvofen.tpvcamerapanel.androidnative.presenter.IMessageListView;
import org.telvofen.tpvcamerapanel.androidnative.presenter.MessagelistPresenter;
import org.telvofen.tpvcamerapanel.androidnative.utils.ProgressBar;
import org.telvofen.tpvcamerapanel.androidnative.utils.ToastUtil;
import org.telvofen.tpvcamerapanel.databinding.ActivityMessageListBinding;

public class MessageList extends AppCompatActivity  implements IMessageListView{
    private static  final String TAG="MessageList";

    private ActivityMessageListBinding binding;
    private MessagelistPresenter mPresenter;
    private ProgressBar mProgressBar;
    /**
     * Index into mClassifyBeans of the chosen classification, starting at 0; it is read only when
     * that list is non-empty.
     */
    private int mClassifySelected;
    private ArrayList<CameraMessageClassifyBean> mClassifyBeans= new ArrayList<>();
    private CalendarView mCalendarView;
    private MessageListAdapter mAdapter;
    private String mDevId;
    /**
     * Null means "today", and queries then use the current time. Otherwise it holds local midnight
     * of the picked day.
     */
    private Date mSelectedDate;
    /**
     * Parses the "yyyy/MM/dd" strings built in the day-click handler, giving midnight in the
     * default time zone.
     */
    private SimpleDateFormat mSdf=new SimpleDateFormat("yyyy/MM/dd");
    /**
     * 0 when not selecting. The select and cancel-all buttons set 1, select-all sets 2, and the
     * value is handed to the adapter on each change.
     */
    private int mSelectionMode= 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding  = ActivityMessageListBinding.inflate(getLayoutInflater());
        final ConstraintLayout root = binding.getRoot();
        final Intent intent = getIntent();
        mDevId= intent.getStringExtra("extra_camera_uuid");
        setContentView(root);

        // The presenter must exist before initView, because initView reads the camera name from it
        // and starts the classification query.
        initPresenter();
        initView();
        initToolBar();
    }
    private void initPresenter(){
        mPresenter= new MessagelistPresenter(this, mDevId, this);

    }

    private void initView() {
        mProgressBar = new ProgressBar(this);
        binding.imageSelectedBlock.setVisibility(View.GONE);
        binding.idToolbar.setVisibility(View.VISIBLE);
        binding.msgHeader.setVisibility(View.VISIBLE);
        binding.messageList.setVisibility(View.VISIBLE);
        binding.deletebuttonblock.setVisibility(View.VISIBLE);
        binding.idToolbarSelected.setVisibility(View.GONE);

        // The adapter takes the camera name from the presenter at construction.
        mAdapter = new MessageListAdapter(this, mPresenter.getCameraName());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        binding.dateSelection.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Highlights the date label while the dialog is open; a day click or dismissal
                // clears it.
                binding.dateTextSelected.setSelected(true);
                AlertDialog alertDialog = new AlertDialog.Builder(MessageList.this).create();
                LayoutInflater inflater = LayoutInflater.from(MessageList.this);
                View calendar_dialog = inflater.inflate(R.layout.calendar_dialog,null);
                alertDialog.setView(calendar_dialog);
                // Kept in a field so that onSelectableDays can reach the calendar of the open
                // dialog; it is set back to null when the dialog closes.
                mCalendarView = calendar_dialog.findViewById(R.id.calendar_view);
                mCalendarView.setEnabledDaysType(1);
                try {
                    // Reopens on the previously picked day. If the calendar rejects that date, the
                    // exception is only printed and the dialog opens on its default page.
                    if (mSelectedDate != null) {
                        mCalendarView.setDate(mSelectedDate);
                    }
                } catch (OutOfDateRangeException e) {
                    e.printStackTrace();
                }
                // request the days with detections for the shown month.
                Calendar currentDate = mCalendarView.getCurrentPageDate();
                // Calendar.MONTH is zero-based, so a page showing March yields 2 and the request
                // asks for month 3.
                mPresenter.queryAlarmDetectionDays(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH) + 1);

                // Both paging directions re-request detection days for the newly shown month, so
                // the enabled days follow the page.
                mCalendarView.setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
                    @Override
                    public void onChange() {
                        Calendar calendar = mCalendarView.getCurrentPageDate();
                        mPresenter.queryAlarmDetectionDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                  }
                });

                mCalendarView.setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
                    @Override
                    public void onChange() {
                        Calendar calendar = mCalendarView.getCurrentPageDate();
                        mPresenter.queryAlarmDetectionDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                    }
                });

                mCalendarView.setOnDayClickListener(new OnDayClickListener() {
                    @Override
                    public void onDayClick(EventDay eventDay) {
                        Calendar calendar=eventDay.getCalendar();
                        int year=calendar.get(Calendar.YEAR);
                        // Kept zero-based so that it can be compared with today's Calendar.MONTH;
                        // 1 is added only when formatting the label.
                        int month =calendar.get(Calendar.MONTH);
                        int day=calendar.get(Calendar.DAY_OF_MONTH);
                        Log.i(TAG, year+" "+month+" "+day);
                        binding.dateTextSelected.setSelected(false);
                        final Calendar today = Calendar.getInstance(TimeZone.getDefault());
                        // Picking today keeps the current time as the query time and clears
                        // mSelectedDate. Other days use midnight from the parse.
                        long time = System.currentTimeMillis();
                        // Matching today's year, month and day treats the pick as "today": the
                        // label shows the today string and the query keeps the current time rather
                        // than midnight.
                        if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month && today.get(Calendar.DAY_OF_MONTH) == day) {
                            mSelectedDate = null;
                            binding.dateTextSelected.setText(getResources().getString(R.string.today));
                        } else {
                            // For example, month index 2 and day 5 become ".../03/05", which mSdf
                            // can parse back.
                            final String date = String.format(Locale.US, "%04d/%02d/%02d", year, month+1, day);
                            binding.dateTextSelected.setText(date);
                            try {
                                // On success the query time becomes local midnight of the picked
                                // day.
                                mSelectedDate = mSdf.parse(date);
                                time=mSelectedDate.getTime();

                            } catch (ParseException e) {
                                // On a parse failure the label reads today and the query uses the
                                // current time, while mSelectedDate keeps its earlier value.
                                binding.dateTextSelected.setText(getResources().getString(R.string.today));
                            }
                        }
                        // The classification filter is null when no classifications were loaded;
                        // otherwise it is the currently chosen entry.
                        mPresenter.queryMessageList(time, 0, mClassifyBeans.isEmpty() ? null : mClassifyBeans.get(mClassifySelected));
                        alertDialog.dismiss();
                        // Clearing the field makes any detection-day results that arrive later
                        // skip the closed calendar.
                        mCalendarView=null;
                    }
                });

                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        binding.dateTextSelected.setSelected(false);
                        mCalendarView=null;
                    }
                });

                alertDialog.show();
                // The layout params are copied from the window first, so that only width and
                // height change. They are applied after show() so the dialog spans the full screen
                // width.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(alertDialog.getWindow().getAttributes());
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height =  ViewGroup.LayoutParams.WRAP_CONTENT;

                alertDialog.getWindow().setAttributes(lp);
            }
        });

        binding.classifyTextSelected.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                binding.classifyTextSelected.setSelected(true);

                AlertDialog.Builder builder = new AlertDialog.Builder(MessageList.this);
                builder.setTitle("");

                // Labels are built in list order, so the clicked index "which" lines up directly
                // with mClassifyBeans.
                String[] items=new String[mClassifyBeans.size()];
                int i=0;
                for(CameraMessageClassifyBean clsbean:mClassifyBeans){
                    items[i++]=clsbean.getDescribe();
                }

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                   public void onClick(DialogInterface dialog, int which) {
                        mClassifySelected=which;
                        binding.classifyTextSelected.setSelected(false);
                        binding.classifyTextSelected.setText(mClassifyBeans.get(which).getDescribe());
                        long time=System.currentTimeMillis();
                        // Uses the same time rule as elsewhere: the picked day's midnight if one
                        // is set, otherwise now.
                        if(mSelectedDate!=null){
                            time=mSelectedDate.getTime();
                        }
                        mPresenter.queryMessageList(time, 0, mClassifyBeans.get(mClassifySelected));
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        binding.classifyTextSelected.setSelected(false);
                    }
                });
                alertDialog.show();
            }
        });

        binding.messageList.setLayoutManager(layoutManager);
        binding.messageList.setAdapter(mAdapter);

        // Starts the load chain; messages are requested only after the classifications come back.
        mPresenter.queryClassificationList();

        // The delete controls stay hidden until a selection mode turns them on.
        binding.deletebuttonblock.setVisibility(View.GONE);
        binding.deletebuttonblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // confirm and delete the selected messages
                showDeleteConfirmationDialog(mAdapter.getSelectedIds());
            }
        });
        binding.deletebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // confirm and delete the selected messages
                showDeleteConfirmationDialog(mAdapter.getSelectedIds());
            }
        });

    }

    // first get the message classification. then get the messages.
    @Override
    public void updateClassificationList(List<CameraMessageClassifyBean> mAllClsBeans){


        // Clear, then copy: a null argument leaves the list empty, and later queries then pass a
        // null classification.
        mClassifyBeans.clear();
        if(mAllClsBeans!= null){
            mClassifyBeans.addAll(mAllClsBeans);
        }

        if(mClassifyBeans!=null && mClassifyBeans.size()>0){
            // The label shows the first classification, matching the default mClassifySelected of
            // 0.
            binding.classifyTextSelected.setText(mClassifyBeans.get(0).getDescribe());
        }

        // The first load uses the current time and no classification filter.
        mPresenter.queryMessageList(System.currentTimeMillis(), 0, null);

    }

    @Override
    public void updateMessageList(@Nullable List<CameraMessageBean> items) {

        // A null or empty result swaps the list for the empty placeholder; the adapter still
        // receives the value as given.
        if(items == null || items.isEmpty()){
            binding.messageList.setVisibility(View.GONE);
            binding.messageListEmpty.setVisibility(View.VISIBLE);
        }else{
            binding.messageList.setVisibility(View.VISIBLE);
            binding.messageListEmpty.setVisibility(View.GONE);
        }

        mAdapter.setData(items);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectableDays(List<Calendar> days) {


         // Reads the field once; if the dialog has closed, the field is null and the days are
         // dropped.
         final CalendarView calendarView = mCalendarView;
          if (calendarView != null) {
            calendarView.setEnabledDays(days);
        }
    }

    @Override
    public void onError(final String errorMessage) {
            // Also hides the progress indicator that a deletion shows, so a failed delete does not
            // leave it spinning.
            ToastUtil.shortToast(this, errorMessage);
            mProgressBar.hideProgress();
    }

    @Override
    public void onDeleteSuccess() {
        // turn off selection.
        mSelectionMode= 0;
        mAdapter.setSelectionMode(mSelectionMode);
        mAdapter.notifyDataSetChanged();
        binding.idToolbar.setVisibility(View.VISIBLE);
        binding.msgHeader.setVisibility(View.VISIBLE);
        binding.idToolbar.setNavigationIcon(R.mipmap.panelback);
        binding.imageSelectedBlock.setVisibility(View.GONE);
        binding.select.setVisibility(View.VISIBLE);
        binding.cancelall.setVisibility(View.GONE);
        binding.selectall.setVisibility(View.GONE);
        binding.deletebuttonblock.setVisibility(View.GONE);
        binding.idToolbarSelected.setVisibility(View.GONE);
        binding.messageList.setVisibility(View.VISIBLE);
        long time=System.currentTimeMillis();
        if(mSelectedDate!=null){
            time=mSelectedDate.getTime();
        }
        mPresenter.queryMessageList(time, 0, mClassifyBeans.isEmpty() ? null : mClassifyBeans.get(mClassifySelected));
        mProgressBar.hideProgress();
    }

    private void initToolBar(){
        Window window = getWindow();
        // Turns off the translucent status bar so that the toolbar colour can be drawn behind it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.toolbar_bar_background));

        setSupportActionBar(binding.idToolbar);
        binding.toolbarTitle.setText(R.string.detection);
        binding.select.setText(R.string.select);

        binding.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection mode is not entered while the list is empty.
                if (mAdapter == null || mAdapter.getItemCount() <= 0) {
                    return;
                }

                binding.idToolbar.setNavigationIcon(R.drawable.close);
                mSelectionMode= 1;
                binding.deletebuttonblock.setVisibility(View.VISIBLE);
                mAdapter.setSelectionMode(mSelectionMode);
                mAdapter.notifyDataSetChanged();
                binding.select.setVisibility(View.GONE);
                binding.cancelall.setVisibility(View.GONE);
                binding.selectall.setVisibility(View.VISIBLE);
            }
        });

        binding.selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.idToolbar.setNavigationIcon(R.drawable.close);
                mSelectionMode= 2;
                binding.deletebuttonblock.setVisibility(View.VISIBLE);
                mAdapter.setSelectionMode(mSelectionMode);
                mAdapter.notifyDataSetChanged();
                binding.select.setVisibility(View.GONE);
                binding.selectall.setVisibility(View.GONE);
                binding.cancelall.setVisibility(View.VISIBLE);
            }
        });

        binding.cancelall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.idToolbar.setNavigationIcon(R.drawable.close);
                mSelectionMode= 1;
                binding.deletebuttonblock.setVisibility(View.VISIBLE);
                mAdapter.setSelectionMode(mSelectionMode);
                mAdapter.notifyDataSetChanged();
                binding.select.setVisibility(View.GONE);
                binding.cancelall.setVisibility(View.GONE);
                binding.selectall.setVisibility(View.VISIBLE);
            }
        });

        binding.idToolbar.setNavigationIcon(R.mipmap.panelback);
        binding.idToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In selection mode the navigation icon acts as "cancel selection"; the activity
                // finishes only when mode is 0.
                if(mSelectionMode != 0) {
                    //leave selection mode
                    binding.select.setVisibility(View.VISIBLE);
                    binding.cancelall.setVisibility(View.GONE);
                    binding.selectall.setVisibility(View.GONE);
                    mSelectionMode = 0;
                    mAdapter.setSelectionMode(mSelectionMode);
                    //restore the original back icon.
                    binding.idToolbar.setNavigationIcon(R.mipmap.panelback);
                    binding.deletebuttonblock.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * message list snap click.
     */
    public void onMessageListSnapshotClicked(CameraMessageBean bean){
        binding.imageSelectedBlock.setVisibility(View.VISIBLE);
        binding.idToolbar.setVisibility(View.GONE);
        binding.msgHeader.setVisibility(View.GONE);
        binding.messageList.setVisibility(View.GONE);
        binding.deletebuttonblock.setVisibility(View.GONE);
        binding.idToolbarSelected.setVisibility(View.VISIBLE);

        // The bean time is in seconds. The long literal makes the multiplication long, so it
        // cannot overflow int.
        Date date = new Date(bean.getTime() * 1000l);
        // 12-hour hours with an AM/PM marker, e.g. 01:05:00 PM.
        SimpleDateFormat dateFormat= new SimpleDateFormat("hh:mm:ss a");

        // Formatted with the device's default locale and time zone.
        binding.dateOfImage.setText(dateFormat.format(date));
        binding.typeOfDetection.setText(bean.getMsgTypeContent());

        // Loads the snapshot URL into the large image view; the callbacks only log the outcome.
        Picasso.with(this)
                .load(Uri.parse(bean.getAttachPics()))
                .into(binding.selectedImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "Successfully loaded the image");
                    }

                    @Override
                    public void onError() {
                       Log.d(TAG, "Fail to load the image");
                    }
                });

        // Set the Navigation Icon to the close icon
        binding.idToolbarSelected.setNavigationIcon(R.drawable.close);
        // Closing the snapshot restores the list layout, with the delete controls hidden as in
        // normal mode.
        binding.idToolbarSelected.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.imageSelectedBlock.setVisibility(View.GONE);
                binding.idToolbar.setVisibility(View.VISIBLE);
                binding.msgHeader.setVisibility(View.VISIBLE);
                binding.messageList.setVisibility(View.VISIBLE);
                binding.deletebuttonblock.setVisibility(View.GONE);
                binding.idToolbarSelected.setVisibility(View.GONE);
            }
        });

        binding.selectedimageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps the shown snapshot's id in a one-element list so that the shared
                // confirmation dialog can delete it.
                ArrayList<String> list = new ArrayList<>();
                list.add(bean.getId());
                showDeleteConfirmationDialog(list);
            }
        });
    }

    /**
     * On confirmation it shows progress and asks the presenter to delete; onDeleteSuccess or
     * onError later hides the progress. Cancel only hides the progress.
     */
    private void showDeleteConfirmationDialog(final List<String> deletionIds) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MessageList.this, R.style.AlertDialogThemeMessageList);
        builder.setMessage(R.string.delete_confirmation);
        builder.setPositiveButton(R.string.album_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                mProgressBar.showProgress();
                // Logs each id before the request for tracing.
                for (String value: deletionIds) {
                    Log.i(TAG, "deletion ids " + value);
                }
                mPresenter.deleteMessages(deletionIds);
            }
        });
        builder.setNegativeButton(R.string.album_delete_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                mProgressBar.hideProgress();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
