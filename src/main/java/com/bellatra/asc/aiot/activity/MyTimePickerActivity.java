/*
 * Picks a time of day and a set of repeat days for a scene's timer condition, then returns it in
 * one of three ways. onCreate reads the extras, fills the hour and minute pickers, and shows the
 * repeat days. The existing condition's expression is read first when one was passed. The repeat
 * dialog rewrites mLoops, mTimeString and mDateStringSet through initRepeatDate. On confirm,
 * next() edits the passed condition and posts UPDATE_TIME_DATA, builds a new condition and opens
 * the scene screen, or posts ADD_TIME_DATA; the choice depends on whether a condition was passed
 * and on the enter type.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.dialog.RepeatDateDialog;
import com.bellatra.asc.aiot.modle.CurrentSceneCache;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.view.NumberPickerView;
import com.bellatra.asc.aiot.view.ToolbarTitleLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.telvofen.tpvaiotsdk.sdk.api.data.rule.TimerRule;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneCondition;
import org.greenrobot.eventbus.EventBus;

public class MyTimePickerActivity extends BaseActivity {


    private final static String TAG = MyTimePickerActivity.class.getSimpleName();
    @BindView(R.id.picker_hour)
    NumberPickerView pickerHour;
    @BindView(R.id.picker_minute)
    NumberPickerView pickerMinute;

    @BindView(R.id.repeat)
    TextView repeat;
    @BindView(R.id.repeatLinearLayout)
    LinearLayout repeatLinearLayout;
    @BindView(R.id.nextTv)
    TextView nextTv;


    @BindView(R.id.toolbarTitle)
    ToolbarTitleLayout titleLayout;

  /**
   * Labels of the selected repeat days. It is filled by initRepeatDate and handed to
   * RepeatDateDialog each time the dialog opens.
   */
  private final Set<String> mDateStringSet = new HashSet<>();

  /**
   * Selected day labels joined with no separator, used as the display text of a newly created
   * condition.
   */
  private String mTimeString = "";

  /**
   * A non-null value means an existing condition is being edited. It changes the button label, the
   * initial picker values, and which branch next() takes.
   */
  private SceneCondition mPreSceneCondition = null;

  private int mEnterType = CREATE_NEW_TIME_TYPE;

  /**
   * Flags of '0' or '1', where position i selects entry i of R.array.date_repeat. The default is
   * seven zeros, meaning no repeat day is selected.
   */
  private String mLoops = "0000000";

  public static final String SET_TIMER = "SET_TIMER";
  public static final String TIMER_TYPE = "timer";
  public static final String ENTER_TYPE = "ENTER_TYPE";
  public static final String ENTER_SCENE_CONDITION_TYPE = "ENTER_SCENE_CONDITION_TYPE";
  public static final int CREATE_NEW_TIME_TYPE = 0;

  public static final int ADD_NEW_TIME_TYPE = 1;

  public static final int UPDATE_NEW_TIME_TYPE = 2;

  public static void enterMyTimePickerActivity(Activity activity, int type, SceneCondition preSceneCondition) {
    Intent intent = new Intent(activity, MyTimePickerActivity.class);
    intent.putExtra(ENTER_SCENE_CONDITION_TYPE, preSceneCondition);
    intent.putExtra(ENTER_TYPE, type);
    activity.startActivity(intent);
  }

  private void getParam(){
    Intent intent = getIntent();
    if (null != intent){
      mPreSceneCondition = (SceneCondition)intent.getSerializableExtra(ENTER_SCENE_CONDITION_TYPE);
      // A missing extra yields 0, which is CREATE_NEW_TIME_TYPE.
      mEnterType = intent.getIntExtra(ENTER_TYPE,0);
    }
  }

  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_picker);
        ButterKnife.bind(this);
        initToolbar();
        // getParam must run before initData and initRepeat, because both read mPreSceneCondition.
        getParam();
        initData();
        initRepeat();
    }

    private void initToolbar() {
        titleLayout.setTitle(getResources().getString(R.string.timing));
    }

    private void initData() {
        initTime();

        if (null != mPreSceneCondition){
            // When editing, the button confirms directly; when creating, it leads to the next
            // step.
            nextTv.setText(getResources().getString(R.string.sure));
        }else{
            nextTv.setText(getResources().getString(R.string.next));
        }

        repeatLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RepeatDateDialog repeatDateDialog = new RepeatDateDialog(MyTimePickerActivity.this, mDateStringSet);
                repeatDateDialog.setOnClickBack(new RepeatDateDialog.OnClickBack() {
                    @Override
                    public void onSure(Set<String> dateList, String loops) {
                        TLog.d(TAG," repeatDateDialog loops = " + loops);
                        // The dialog reports its choice as a flag string, which is shown and
                        // stored the same way as one loaded from an existing condition.
                        initRepeatDate(loops);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                repeatDateDialog.show();
            }
        });
    }

    private void initTime() {
        // -1 marks "not read from the condition", which triggers the fallback to the current time
        // below.
        int hour = -1;
        int minute = -1;
        if (null != mPreSceneCondition){
          List exprList =  mPreSceneCondition.getExpr();
          TLog.d(TAG," mPreSceneCondition.getExpr() = " + exprList);
          String timeString = "";
          if (null != exprList && exprList.size() > 0){
            Object object = exprList.get(0);
            // The first expression entry may arrive as a HashMap or as a fastjson JSONObject, so
            // both forms are checked for a "time" value.
            if (object instanceof HashMap){
              timeString = (String)((HashMap)object).get("time");
              TLog.d(TAG," timeString = " + timeString);
            }

            if (null != exprList && exprList.size() > 0){
              Object obj = exprList.get(0);
              if (obj instanceof JSONObject){
                JSONObject bean = (JSONObject)obj;
                try {
                  timeString = bean.getString("time");

                } catch (Exception e) {
                  TLog.d(TAG,e.toString());
                }

              }
            }

            // A value such as "08:30" splits into hour 8 and minute 30; Integer.valueOf accepts
            // the leading zero.
            if (!TextUtils.isEmpty(timeString) && timeString.contains(":")){
              String[] timeArray = timeString.split(":");
              if (null != timeArray && timeArray.length >= 1){
                hour = Integer.valueOf(timeArray[0]);
                minute = Integer.valueOf(timeArray[1]);
              }
            }
          }
        }
        // When there is no usable stored time, the pickers open on the device's current hour and
        // minute.
        if (hour == -1 || minute == -1){
          // 获取当前的日历时间
          GregorianCalendar gc = (GregorianCalendar) GregorianCalendar.getInstance();
          hour = gc.get(Calendar.HOUR_OF_DAY);
          minute = gc.get(Calendar.MINUTE);
          hour %= 24;
        }

        // Hours span 0 to 23 and minutes span 0 to 59.
        setData(pickerHour, 0, 23, hour);
        setData(pickerMinute, 0, 59, minute);
    }


    private void setData(NumberPickerView pickerView, int minValue, int maxValue, int currValue) {
        // The bounds are set before the value, so the current value lies inside the range when it
        // is applied.
        pickerView.setMinValue(minValue);
        pickerView.setMaxValue(maxValue);
        pickerView.setValue(currValue);
    }

  /**
   * Restores the repeat days of an edited condition from the "loops" key of its first expression
   * entry, in either of its two map forms.
   */
  private void initRepeat() {
    if (null != mPreSceneCondition){
      List exprList = mPreSceneCondition.getExpr();
      if (null != exprList && exprList.size() > 0){
        Object object = exprList.get(0);
        String loops = "";
        if (object instanceof JSONObject){
          JSONObject bean = (JSONObject)object;
          try {
            loops = bean.getString("loops");
            TLog.d(TAG," initRepeat JSONObject loops = " + loops);
            initRepeatDate(loops);
          } catch (Exception e) {
            TLog.d(TAG,e.toString());
          }

        }else if (object instanceof HashMap){
          loops = (String)((HashMap)object).get("loops");
          TLog.d(TAG," initRepeat HashMap loops = " + loops);
          initRepeatDate(loops);
        }
      }
    }
  }

  /**
   * Rebuilds the repeat text from a flag string. For example, "1100001" with labels r0…r6 first
   * adds r1 and r6, then prepends r0, which shows "r0 r1 r6" and sets mTimeString to "r1r6r0". An
   * empty string sets mLoops but changes no view.
   */
  private void initRepeatDate(String loopsStr) {
    mLoops = loopsStr;
    char[] loops = loopsStr.toCharArray();
    String[] repeats = getResources().getStringArray(R.array.date_repeat);
    String repeatDate = "";
    mTimeString = "";
    if (loops != null && loops.length > 0) {
      // Positions 1 onward are appended in order; position 0 is handled afterwards so that its
      // label ends up first in the displayed text.
      for (int i = 1; i < loops.length; i++) {
        if (loops[i] == '1') {
          String temp = repeats[i];
          mDateStringSet.add(temp);
          mTimeString += temp;
          if (TextUtils.isEmpty(repeatDate)) {
            repeatDate += temp;
          } else {
            repeatDate += " " + temp;
          }
        }
      }
      // Position 0 is appended last to mTimeString but placed at the front of repeatDate.
      if (loops[0] == '1') {
        String temp = repeats[0];
        mDateStringSet.add(temp);
        mTimeString += temp;
        if (TextUtils.isEmpty(repeatDate)) {
          repeatDate += temp;
        } else {
          repeatDate = temp + " " + repeatDate;
        }
      }
      TLog.d(TAG," initRepeat mTimeString = " + mTimeString);
      TLog.d(TAG," initRepeat repeatData = " + repeatDate);
      repeat.setText(repeatDate);
    }
  }

  @OnClick({R.id.nextTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextTv:
                next();
                break;
        }
    }

  /**
   * This method is build to create timerrule as per creation of scene
   */
    private void next() {
        // Builds the time as the displayed hour and minute strings joined by a colon.
        String time = pickerHour.getContentByCurrValue() + ":" + pickerMinute.getContentByCurrValue();
        List<SceneCondition> conditions = new ArrayList();
        // Today's date as eight digits (year, month, day), sent with the rule as its date field.
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        // The rule is built on every call, but only the new-condition branch uses its expression.
        TimerRule timerRule = TimerRule.newInstance("Asia/Shanghai", mLoops, time, date);
        // Edit path: the passed condition's expression is replaced with a single map holding the
        // zone, loops, time and date. It is then sent back through EventBus, and the screen
        // closes.
        if (null != mPreSceneCondition){
            try {
                List exprList = new ArrayList();
                JSONObject msgObj = new JSONObject();
                msgObj.put("timeZoneId","Asia/Shanghai");
                msgObj.put("loops",mLoops);
                msgObj.put("time",time);
                msgObj.put("date",date);
                exprList.add(msgObj);
                mPreSceneCondition.setExpr(exprList);

                MessageEvent messageEvent = new MessageEvent<>();
                messageEvent.setEventType("UPDATE_TIME_DATA");
                Bundle bundle = new Bundle();
                bundle.putSerializable(ENTER_SCENE_CONDITION_TYPE,mPreSceneCondition);
                messageEvent.setMessage(bundle);
                // Whoever listens for UPDATE_TIME_DATA receives the edited condition under the
                // ENTER_SCENE_CONDITION_TYPE key.
                EventBus.getDefault().post(messageEvent);

                finish();
            }catch (Exception e){
                TLog.d(TAG,e.toString());
            }

        }else{
          // New-condition path: a timer condition is filled from the picked values, with
          // mTimeString as its display text.
          SceneCondition condition = new SceneCondition();
          condition.setEntityId(TIMER_TYPE);
          condition.setEntityName(getResources().getString(R.string.workingDayTiming));
          condition.setExprDisplay(mTimeString);
          condition.setEntityType(6);
          condition.setEntitySubIds(TIMER_TYPE);
          condition.setExpr(timerRule.getExpr());
          // Creating a scene stores this one condition as the cached list and opens the next
          // screen. Any other enter type posts the condition as ADD_TIME_DATA and closes.
          if (CREATE_NEW_TIME_TYPE == mEnterType){
            conditions.add(condition);
            CurrentSceneCache.getInstance().setSceneConditionList(conditions);
            OneButtonOpenActivity.enterOneButtonOpenActivity(this, 2);
          }else{
            MessageEvent messageEvent = new MessageEvent<>();
            messageEvent.setEventType("ADD_TIME_DATA");
            Bundle bundle = new Bundle();
            bundle.putSerializable(ENTER_SCENE_CONDITION_TYPE,condition);
            messageEvent.setMessage(bundle);
            EventBus.getDefault().post(messageEvent);

            finish();
          }

        }
    }

}
