// Stand-in for the cloud SDK's BLE timer bean (not served): a timer as the BLE timer frame carries it.
package com.calverex.smart.device.timer.bean;

public class BleTimerUTCBean {
    public static class TimersUTCBean {
        /** yyyyMMdd */
        private String date;
        /** HH:mm */
        private String time;
        /** "0" for a timer that runs once, else the repeat mask as a number. */
        private String loops;
        private String id;
        /** The data points to set, as JSON: {"1":true} */
        private String dps;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getLoops() {
            return loops;
        }

        public void setLoops(String loops) {
            this.loops = loops;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDps() {
            return dps;
        }

        public void setDps(String dps) {
            this.dps = dps;
        }
    }
}
