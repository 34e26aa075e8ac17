/*
 * Callbacks through which MessagelistPresenter hands results to the UI: alarm messages, days that
 * have events as Calendar values, classification filters, error text and deletion success.
 */
package org.telvofen.tpvcamerapanel.androidnative.presenter;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.Calendar;
import java.util.List;

public interface IMessageListView {

    void updateMessageList(List<CameraMessageBean> list);

    void onSelectableDays(List<Calendar> stringList);

    void updateClassificationList(List<CameraMessageClassifyBean> list);

    void onError(String str);

    void onDeleteSuccess();
}
