package com.work.attendance.oseven.entity;

import java.io.Serializable;
import java.util.Date;

import org.litepal.crud.LitePalSupport;

/**
 * One countdown day, stored by LitePal: its text, target date, creation date and the id of its
 * TypeBean.
 */
public class Matter extends LitePalSupport implements Serializable {

    /**
     * Set by LitePal when the row is saved, and 0 until then.
     */
    private long id;
    private String matterContent;
    private Date targetDate;
    private Date createDate;
    /**
     * A plain TypeBean id, not a LitePal association, which is why lists query it with "typeId=?".
     */
    private long typeId;

    public String getMatterContent() {
        return matterContent;
    }

    public void setMatterContent(String matterContent) {
        this.matterContent = matterContent;
    }

    public Date getTargetDate() {
        return targetDate;
    }

    public void setTargetDate(Date targetDate) {
        this.targetDate = targetDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }
}
