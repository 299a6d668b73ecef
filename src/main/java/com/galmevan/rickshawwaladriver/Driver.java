package com.galmevan.rickshawwaladriver;

public class Driver {

    private String title, photoUrl;

    public Driver(String title, String photoUrl) {
        this.title = title;
        this.photoUrl = photoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
