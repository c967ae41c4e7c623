package net.wellenia.db.entity;

import net.wellenia.db.annotation.IField;
import net.wellenia.db.annotation.IId;
import net.wellenia.db.annotation.ITable;

/**
 * One favourite (collected content); OtherTools keeps the ten newest by p_id.
 */
@ITable(name = "collectcont")
public class CollectCont {

    @IField(title = "p_id")
    @IId(auto = true)
    private int id;
    private String cId;
    private String cType;
    private String title;
    private String imgUrl;
    private String createTime;

    public int getId() {
        return id;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
