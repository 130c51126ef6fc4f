package com.melnerel.radio.baselibs.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Envelope of every server answer: {"status":200,"msg":"...","datas":[...]}. The same type carries
 * local results (assets, downloads with their progress).
 */
public class ResultModel<T> {

    public static final int STATUS_OK = 200;
    /**
     * Local codes beside the server's 200; any status other than 200 makes isResultOk false.
     */
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_DOWNLOADING = 1;

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    /**
     * Null when the answer has no "datas", so check it before use; firstModel does.
     */
    @SerializedName("datas")
    private ArrayList<T> listModels;

    /**
     * Download progress in percent; only set on STATUS_DOWNLOADING results.
     */
    private transient int percentage;

    public ResultModel() {
    }

    public ResultModel(int status) {
        this.status = status;
    }

    public ResultModel(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<T> getListModels() {
        return listModels;
    }

    public void setListModels(ArrayList<T> listModels) {
        this.listModels = listModels;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public boolean isResultOk() {
        return status == STATUS_OK;
    }

    /**
     * A progress report of a running download (see DownloadProgressSource).
     */
    public boolean isDownloadingFile() {
        // Progress reports carry this status, so isResultOk is false for them.
        return status == STATUS_DOWNLOADING;
    }

    /**
     * The first entry of datas, or null when the list is absent or empty.
     */
    public T firstModel() {
        if (listModels != null && !listModels.isEmpty()) {
            return listModels.get(0);
        }
        return null;
    }
}
