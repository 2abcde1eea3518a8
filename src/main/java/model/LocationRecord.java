/*
 * Model of one tracked point, fixed except for its id, which FavoriteDatabase.insert writes and
 * getAllRecords reads back. id stays 0 on a new record, since insert does not write the row id
 * back.
 */
package model;

/**
 * One tracked position with its address, date (yyyy-MM-dd) and time. The id is given by
 * FavoriteDatabase.
 */
public class LocationRecord {
    private int id;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * FavoriteDatabase.deleteByDate compares this text as it is.
     */
    private String date;
    private String time;

    public LocationRecord(String address, double latitude, double longitude, String date, String time) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.date = date;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
