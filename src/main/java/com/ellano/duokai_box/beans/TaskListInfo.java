/*
 * Holds a task-list response: the status part comes from StatusInfo, and the payload sits in a
 * DataBean whose tasks list holds one TasksBean per task. Field names mirror the keys of the
 * sample payload in the javadoc, and each bean relies on the default no-argument constructor plus
 * plain getters and setters, so the structure is filled field by field. Nothing here checks
 * values: an absent data object or tasks list is simply left null, so callers must check before
 * iterating.
 */
package com.ellano.duokai_box.beans;

import java.util.List;

public class TaskListInfo extends StatusInfo {


    /**
     * data : {"tasks":[{"taskid":"888","info":"输入信息的方式","coin":"50","icon":"图标地址","desc":"广告描述","type":"50","mode":"任务类型（1、激活任务 2、广告任务","tick":"截图任务的标识（URL地址）","url":"任务链接地址","packname":"应用的包名","status":"0"},{"taskid":"999","info":"输入信息的方式","coin":"500","icon":"图标地址","desc":"广告描述","type":"2d","mode":"任务类型（1、激活任务 2、广告任务","tick":"截图任务的标识（URL地址）","url":"任务链接地址","packname":"应用的包名","status":"1"}]}
     */

    private DataBean data;

    /**
     * Returns null when the response carried no data object; no empty DataBean is put in its
     * place.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer TaskListInfo instance.
     */
    public static class DataBean {
        /**
         * May be null or empty; entries keep whatever order the list was filled in.
         */
        private List<TasksBean> tasks;

        public List<TasksBean> getTasks() {
            return tasks;
        }

        public void setTasks(List<TasksBean> tasks) {
            this.tasks = tasks;
        }

        /**
         * One task entry. Every field but status is a String, including values that look numeric
         * such as taskid and coin, so any arithmetic on them needs parsing first; the sample's
         * type value "2d" shows type is not always a number.
         */
        public static class TasksBean {
            /**
             * taskid : 888
             * info : 输入信息的方式
             * coin : 50
             * icon : 图标地址
             * desc : 广告描述
             * type : 50
             * mode : 任务类型（1、激活任务 2、广告任务
             * tick : 截图任务的标识（URL地址）
             * url : 任务链接地址
             * packname : 应用的包名
             * status : 0
             */

            private String taskid;
            private String info;
            private String coin;
            private String icon;
            private String desc;
            private String type;
            private String mode;
            private String tick;
            private String url;
            private String packname;
            /**
             * The sample payload quotes status as text, but this field is an int; before any
             * setter call it is 0, the same value the first sample task carries.
             */
            private int status;

            public String getCoin() {
                return coin;
            }

            public String getDesc() {
                return desc;
            }

            public String getIcon() {
                return icon;
            }

            public String getInfo() {
                return info;
            }

            public String getMode() {
                return mode;
            }

            public String getPackname() {
                return packname;
            }

            /**
             * Reads 0 when never set, which can't be told apart from an explicit status of 0.
             */
            public int getStatus() {
                return status;
            }

            public String getTaskid() {
                return taskid;
            }

            public String getTick() {
                return tick;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }

            public void setPackname(String packname) {
                this.packname = packname;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTaskid(String taskid) {
                this.taskid = taskid;
            }

            public void setTick(String tick) {
                this.tick = tick;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                // Joins every field into one debug string; a null String field prints as the word
                // null.
                return "TasksBean{" +
                        "taskid='" + taskid + '\'' +
                        ", info='" + info + '\'' +
                        ", coin='" + coin + '\'' +
                        ", icon='" + icon + '\'' +
                        ", desc='" + desc + '\'' +
                        ", type='" + type + '\'' +
                        ", mode='" + mode + '\'' +
                        ", tick='" + tick + '\'' +
                        ", url='" + url + '\'' +
                        ", packname='" + packname + '\'' +
                        ", status=" + status +
                        '}';
            }
        }
    }
}
