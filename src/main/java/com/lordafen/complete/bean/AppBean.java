/*
 * Serializable description of one app on the wall, passed to AppWallService under the "AppBean"
 * extra. DBHelper stores only its sid, packageName and state.
 */
package com.lordafen.complete.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 应用bean类
 *
 */
public class AppBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * SID is the column name DBHelper uses for the sid value.
     */
    public static class Columns {

        public static final String SID = "sid";

        public static final String ISPRESENT = "isPresent";

    }

    /**
     * Record states kept in the state column. AppWallService sets DOWNLOADED when it receives a
     * bean and INSTALLED once the package is found.
     */
    public static final int RECORD_STATE_DOWNLOADING = 0;

    public static final int RECORD_STATE_DOWNLOADED = 1;

    public static final int RECORD_STATE_INSTALLED = 2;

    public String taskId;

    public int sid;//应用id

    public String iconUrl;

    public String downUrl;//应用下载链接

    public String size;//应用大小

    public String name;//应用名字

    public int hot;//是否为热门应用 1是 0否

    public String content;//应用介绍

    public String packageName;//包名

    public String version;//应用版本

    public String type;//应用类型

    public int downcount;//下载次数

    /**
     * Starts at 0, which is RECORD_STATE_DOWNLOADING.
     */
    public int state = 0;//安装状态

    public int totalSize;//总数量

    public int currentSize;//当前数量

    public int integral;//赠送多少分钟

    public ArrayList<String> images = new ArrayList<String>();

    public boolean isPresent = false;

    public boolean isInstall = false;//是否安装

    public String language;

    public int product_status = 0;

    public boolean isInitStateUpdate = false;
}
