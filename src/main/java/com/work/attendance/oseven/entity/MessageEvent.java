/*
 * Pairs a type string, such as one of the three constants, with either a TargetModel or a
 * RecordModel.
 */
package com.work.attendance.oseven.entity;

public class MessageEvent {

    public static final String TARGET_ADD = "targetAdd";
    public static final String TARGET_COMPLETE = "targetComplete";
    public static final String RECORD_DELETE = "recordDelete";

    private String type;
    private TargetModel targetModel;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TargetModel getTargetModel() {
        return targetModel;
    }

    public void setTargetModel(TargetModel targetModel) {
        this.targetModel = targetModel;
    }

    private RecordModel recordModel;

    public RecordModel getRecordModel() {
        return recordModel;
    }

    public void setRecordModel(RecordModel recordModel) {
        this.recordModel = recordModel;
    }

    /**
     * Each constructor fills only one model; the other stays null until its setter is called, so
     * readers must use the getter that matches the type.
     */
    public MessageEvent(String type, RecordModel recordModel) {
        this.type = type;
        this.recordModel = recordModel;
    }

    public MessageEvent(String type, TargetModel targetModel) {
        this.type = type;
        this.targetModel = targetModel;
    }


}
