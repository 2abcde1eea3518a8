/*
 * Mutable model of a favourite place that moves in and out of FavoriteDatabase. id is 0 until
 * addFavorite or getAllFavorites sets it. title is the only field that can change after
 * construction, so updateFavorite changes, in effect, only the title.
 */
package model;

/**
 * A saved favourite place. The id is given by FavoriteDatabase.
 */
public class FavoriteLocation {
    private int id;
    private String savedAt;
    private String title;
    private String address;
    private double latitude;
    private double longitude;

    public FavoriteLocation(String savedAt, String title, String address, double latitude, double longitude) {
        this.savedAt = savedAt;
        this.title = title;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSavedAt() {
        return savedAt;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Change the title, then call FavoriteDatabase.updateFavorite to store it.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
