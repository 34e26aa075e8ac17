package com.example.avacommon;

/**
 * Groups the callback interfaces used by AVA searches, device listeners and panel navigation.
 */
public interface AVAHelper {
    /******* ava finetune search callback **********/
    public interface SearchCallBack {
        /**
         * a device was found.
         * @param device found device
         */
        void success(AVADeviceModel device);

        /**
         * the search has finished.
         */
        void finish();

        /**
         * error callback
         * @param code error code
         * @param message error message
         */
        void error(int code, String message);
    }

    /******* ava finetune listener for getting finetune device changes **********/
    public interface AvaListener {
        /**
         * @param ID device id
         * @param Broadcaster updated device model
         */
        void nameChange(String ID, AVADeviceModel Broadcaster);

        /**
         * @param ID device id
         * @param Broadcaster updated device model
         */
        void PowerStatus(String ID, AVADeviceModel Broadcaster);

        /**
         * @param ID device id
         * @param Broadcaster updated device model
         */
        void isDeviceConnected(String ID, AVADeviceModel Broadcaster);

        /**
         * error callback
         * @param code error code
         * @param error error message
         */
        void error(int code, String error);
    }

    /**
     * Reports either success or an error with a code and message.
     */
    public interface PannelCallBack{
        void success();
        void error(int code, String message);
    }
}
