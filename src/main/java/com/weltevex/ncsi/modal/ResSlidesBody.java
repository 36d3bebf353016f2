/*
 * Holds one record with identifying and timestamp strings plus a nested list of photo entries.
 * Each photo entry has its own id, an int size, an sid string and a URL string. Both levels store
 * values exactly as given. The times are kept as strings with no date parsing, and the photo list
 * is held by reference.
 */
package com.weltevex.ncsi.modal;

import java.util.List;

public class ResSlidesBody extends BaseModel {

    public String id;
    public String slideName;
    public String slideType;
    public String creator;
    public String createTime;
    public String updateTime;
    /**
     * Null until setPhotos is called, so code that loops over it needs to handle that case.
     */
    public List<Photos> photos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSlideName() {
        return slideName;
    }

    public void setSlideName(String slideName) {
        this.slideName = slideName;
    }

    public String getSlideType() {
        return slideType;
    }

    public void setSlideType(String slideType) {
        this.slideType = slideType;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<Photos> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photos> photos) {
        this.photos = photos;
    }

    /**
     * Photos has an id field of its own, separate from the outer id. sid is another independent
     * string, and nothing here links it to either id.
     */
    public static class Photos extends BaseModel {

        public String id;
        /**
         * An int that defaults to 0 when unset. No unit is recorded here.
         */
        public int photoSize;
        public String sid;
        /**
         * Kept as a plain string. Nothing checks that it forms a well-formed URL.
         */
        public String photoUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPhotoSize() {
            return photoSize;
        }

        public void setPhotoSize(int photoSize) {
            this.photoSize = photoSize;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
    }
}
