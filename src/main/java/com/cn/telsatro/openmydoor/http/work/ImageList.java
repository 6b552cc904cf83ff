/*
 * Holds the ten values of a repair submission as public String fields whose names match the form
 * fields that ApiRepair.apiSaveRepair sends. Callers fill it either through the ten-argument
 * constructor or through the getters and setters, which only read and write those fields. Because
 * the fields are public, they can also be set directly. No value is checked, so any field may be
 * null or empty.
 */
package com.cn.telsatro.openmydoor.http.work;

public class ImageList {
  public String phoneno;
  public String userId;
    public String repair_person;
    public String communityId;
    public String repair_area;
    public String repair_type;
    public String repair_place;
    public String place_id;
    public String repair_content;
    public String images;
    /**
     * All ten parameters are Strings, so the compiler cannot catch a swapped pair such as
     * communityId and repair_area; the order here matches the parameter order of apiSaveRepair.
     */
    public ImageList(String phoneno, String userId, String repair_person, String communityId, String repair_area, String repair_type, String repair_place, String place_id, String repair_content, String images) {
        this.phoneno = phoneno;
        this.userId = userId;
        this.repair_person = repair_person;
        this.communityId = communityId;
        this.repair_area = repair_area;
        this.repair_type = repair_type;
        this.repair_place = repair_place;
        this.place_id = place_id;
        this.repair_content = repair_content;
        this.images = images;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getRepair_content() {
        return repair_content;
    }

    public void setRepair_content(String repair_content) {
        this.repair_content = repair_content;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getRepair_place() {
        return repair_place;
    }

    public void setRepair_place(String repair_place) {
        this.repair_place = repair_place;
    }

    public String getRepair_type() {
        return repair_type;
    }

    public void setRepair_type(String repair_type) {
        this.repair_type = repair_type;
    }

    public String getRepair_area() {
        return repair_area;
    }

    public void setRepair_area(String repair_area) {
        this.repair_area = repair_area;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getRepair_person() {
        return repair_person;
    }

    public void setRepair_person(String repair_person) {
        this.repair_person = repair_person;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Leaves all ten fields null until setters fill them.
     */
    public ImageList() {
    }

    /**
     * Sets only images; the other nine fields stay null.
     */
    public ImageList(String images) {

        this.images = images;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

}
